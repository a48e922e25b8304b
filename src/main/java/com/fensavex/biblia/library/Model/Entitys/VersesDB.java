/*
 * Holds one row of the Versos table as BibleDB.getVerses reads it, by column position: _id,
 * BookId, ChapterNo, VerseNo, then Texto.
 */
package com.fensavex.biblia.library.Model.Entitys;

public class VersesDB {
    /**
     * Codigo is the row's _id, which getVerses also uses to order the verses of a chapter.
     */
    private int Codigo,BookId,ChapterNo,VerseNo;
    private String Texto;


    public VersesDB(){

    }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public int getChapterNo() {
        return ChapterNo;
    }

    public void setChapterNo(int chapterNo) {
        ChapterNo = chapterNo;
    }

    public int getVerseNo() {
        return VerseNo;
    }

    public void setVerseNo(int verseNo) {
        VerseNo = verseNo;
    }

    public String getTexto() {
        return Texto;
    }

    public void setTexto(String texto) {
        Texto = texto;
    }
}
