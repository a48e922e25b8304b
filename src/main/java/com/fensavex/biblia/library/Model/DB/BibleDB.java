package com.fensavex.biblia.library.Model.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fensavex.biblia.library.Model.Entitys.BookDB;
import com.fensavex.biblia.library.Model.Entitys.SearchField;
import com.fensavex.biblia.library.Model.Entitys.VersesDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads books and verses from the bundled Bible database. Each query method opens its own
 * DataBaseHelper, and the caller gets plain lists rather than cursors.
 */
public class BibleDB {
    private Context context;
    private SQLiteDatabase myDataBase;
    private DataBaseHelper dbHelper;
    public BibleDB(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new helper and replaces the stored database and helper. close() only
     * closes the helper from the most recent open().
     */
    public BibleDB open() throws SQLException {
        dbHelper = new DataBaseHelper(context);
        myDataBase = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Metodo que devuelve la lista de los Libros de la biblia segun Testamento
     * @param testamento int
     * @return List <BookDB>
     */
    public List<BookDB> getBooks(int testamento) {
        open();
        List<BookDB> dbs= new ArrayList<>();
        String[] columna = {"_id", "Nombre", "CantCapitulos", "Testamento"};
        // This local helper shadows the field, so the query does not use the database opened just
        // above. Both helpers are closed once the list is built.
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        Cursor cursor = dbHelper.getRows("SELECT _id, Nombre, CantCapitulos, Testamento FROM Books where Testamento = "+String.valueOf(testamento));
        // On an empty result moveToFirst() leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BookDB bookDB = new BookDB();
            // Columns are looked up by name here, so the SELECT column order can change without
            // affecting this mapping.
            bookDB.setCodigo(cursor.getInt(cursor.getColumnIndex("_id")));
            bookDB.setNombre(cursor.getString(cursor.getColumnIndex("Nombre")));
            bookDB.setCantCapitulos(cursor.getInt(cursor.getColumnIndex("CantCapitulos")));
            bookDB.setTestamento(cursor.getInt(cursor.getColumnIndex("Testamento")));
            dbs.add(bookDB);
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        close();
        return dbs;
    }

    /**
     * Metodo que devuelve la lista de los Versiculos del Libro y Capitulo dado
     * @param bookid int el id del libro deseado
     * @param chapter_no int el capitulo del libro deseado
     * @return List <VersesDB>
     */
    public List<VersesDB> getVerses(int bookid, int chapter_no) {
        List<VersesDB> dbs= new ArrayList<>();
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        // Rows are ordered by _id, so verses come back in table order. An unknown book or chapter
        // gives an empty list.
        Cursor cursor = dbHelper.getRows("SELECT _id, BookId, ChapterNo, VerseNo, Texto FROM Versos where BookId = "+String.valueOf(bookid)+" AND ChapterNo = "+String.valueOf(chapter_no)+" Order by _id");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            VersesDB versesDB = new VersesDB();
            // Columns are read by position 0 to 4, so the SELECT list above must keep the order
            // _id, BookId, ChapterNo, VerseNo, Texto.
            versesDB.setCodigo(cursor.getInt(0));
            versesDB.setBookId(cursor.getInt(1));
            versesDB.setChapterNo(cursor.getInt(2));
            versesDB.setVerseNo(cursor.getInt(3));
            versesDB.setTexto(cursor.getString(4));
            dbs.add(versesDB);
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return dbs;
    }

    /**
     *Metodo que devuelve la lista de todos los Versiculos donde en su Texto
     * contenga el string pasado por parametro(text) y con un limite hasta
     * el limit*100
     * @param text String
     * @param limit int
     * @return List <SearchField>
     * */
    public List<SearchField> seachTextInBible(String text,int limit){
        List<SearchField> dbs= new ArrayList<>();
        // Escapar las comillas simples para no romper la consulta
        String safeText = String.valueOf(text).replace("'", "''");
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        // Each verse is paired with its book row so the name and chapter count come with the
        // match. "Limit 0,n" means skip 0 rows and return at most n. A limit of 2 gives up to 200
        // rows, and a limit of 0 gives none.
        Cursor cursor = dbHelper.getRows("SELECT bk._id, bk.Nombre, bk.CantCapitulos, vr.ChapterNo, vr.VerseNo, vr.Texto " +
                " FROM Versos vr, Books bk " +
                "on vr.BookId = bk._id " +
                "\twhere vr.Texto like '%"+safeText+"%' " +
                "\tLimit 0,"+limit*100);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SearchField searchField = new SearchField();
            // Positions 0 to 5 follow the SELECT list, so bk.CantCapitulos ends up in
            // ChapterCount.
            searchField.setBookId(cursor.getInt(0));
            searchField.setBookName(cursor.getString(1));
            searchField.setChapterCount(cursor.getInt(2));
            searchField.setChapterNo(cursor.getInt(3));
            searchField.setVerseNo(cursor.getInt(4));
            searchField.setText(cursor.getString(5));
            dbs.add(searchField);
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return dbs;
    }

    /**
     *Metodo que devuelve la lista de todos los Versiculos donde en su Texto
     * contenga el string pasado por parametro(text) y con un limite hasta
     * el limit*100 y pertenezca al libro con el codigo bookid especificado
     * por parametro
     * @param text String
     * @param bookid int
     * @param limit int
     * @return List <SearchField>
     * */
    public List<SearchField> seachTextInBible(String text,int bookid, int limit){
        List<SearchField> dbs= new ArrayList<>();
        // Escapar las comillas simples para no romper la consulta
        String safeText = String.valueOf(text).replace("'", "''");
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        // Same search narrowed to one book. Since bookid is an int, it needs no quoting.
        Cursor cursor = dbHelper.getRows("SELECT bk._id, bk.Nombre, bk.CantCapitulos, vr.ChapterNo, vr.VerseNo, vr.Texto "
                +" FROM Versos vr, Books bk on vr.BookId = bk._id "
                +"\twhere vr.BookId = "+bookid+ " and vr.Texto like '%"+safeText+"%' "
                + "\tLimit 0,"+ limit*100);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SearchField searchField = new SearchField();
            searchField.setBookId(cursor.getInt(0));
            searchField.setBookName(cursor.getString(1));
            searchField.setChapterCount(cursor.getInt(2));
            searchField.setChapterNo(cursor.getInt(3));
            searchField.setVerseNo(cursor.getInt(4));
            searchField.setText(cursor.getString(5));
            dbs.add(searchField);
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return dbs;
    }
}
