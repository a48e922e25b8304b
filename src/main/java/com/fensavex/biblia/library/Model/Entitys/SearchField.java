/*
 * A plain holder, not a Sugar record, for one search hit; either BibleDB.seachTextInBible overload
 * fills it from a join of Versos and Books.
 */
package com.fensavex.biblia.library.Model.Entitys;

public class SearchField {

    /**
     * Taken from the Books _id, which is the first column of the search query.
     */
    private int BookId;
    private String BookName;
    /**
     * This is the book's CantCapitulos, not the verse's chapter; ChapterNo below holds that.
     */
    private int ChapterCount;
    private int ChapterNo;
    private int VerseNo;
    private String Text;

    public SearchField(){}

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int bookId) {
        BookId = bookId;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public int getChapterCount() {
        return ChapterCount;
    }

    public void setChapterCount(int chapterCount) {
        ChapterCount = chapterCount;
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

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
