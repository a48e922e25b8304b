package com.fensavex.biblia.library.Model.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fensavex.biblia.library.MyPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementación del SQL lite.
 * <p/>
 * Crea una clase de ayuda.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // la ruta por defecto
    private static String DB_PATH = ("/data/data/library.biblia.com.libreriabiblia/databases/");
    // el nombre de la base de datos.
    private static String DB_NAME = "bibledb.s3db";
    // Variable para abrir la base de datos.
    private SQLiteDatabase myDataBase;

    //Context de la aplicación
    private final Context myContext;

    /**
     * Variable que tiene la info. si es este el primer uso de la aplicación en
     * este dispositivo
     */
    private MyPreferences myPreference;

    /**
     * Constructor para iniciar la clase con el context
     *
     * @param context
     */
    public DataBaseHelper(Context context) {
        // Version 1 with empty onCreate/onUpgrade. The schema and data come from the copied asset,
        // not from this helper.
        super(context, DB_NAME, null, 1);
        this.myContext = context;

        // DB_PATH is static, so every instance rewrites it with the folder SQLiteOpenHelper opens.
        DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
        // Revisar si es la primera ves que se usa la App.
        myPreference = new MyPreferences(myContext);
        // The copy runs on every construction until the preference is cleared. A failed copy is
        // rethrown as Error, which catch (Exception) blocks do not catch.
        if(myPreference.getFirtsTime()){
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Creando una base de datos vacía y sobreescribiendo con una base de datos
     * creada por nosotros.
     */
    public void createDataBase() throws IOException {
        //Revisar si ya existe o no la base de datos
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            //Hemos logrado crear una base de datos que se llame "bibledb.s3db" pero aún no hara nada.
            this.getReadableDatabase();

            try {
                //Copiar la base de datos en el cubo desde el folder de assets.
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Revisar si la base de datos ya existe
     * */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {

            String myPath = DB_PATH + DB_NAME;

            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            //La base de datos aún no existe.
        }
        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Copiar la base de datos desde los Asset
     * */
    private void copyDataBase() throws IOException {
        //Abriendo el streem de los assets
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        // Ruta de la nueva BD vacia
        String outFileName = DB_PATH + DB_NAME;
        // DB_PATH without its trailing slash names the databases folder. mkdir() creates only that
        // last level, and its result is just logged.
        File fil = new File(DB_PATH.substring(0, DB_PATH.length()-1));
        if(!fil.exists()) {
            Log.d("Create Dir: ", fil.mkdir()+ "");
        }
        //Abrir el streem para la copia de la base de datos.
        OutputStream myOutput = new FileOutputStream(outFileName);

        //Transferir los Bytes de el inputfile  OutputFile
        byte[] buffer = new byte[1024];
        int length;
        // read() returns -1 at end of stream, which stops the loop. Each pass writes only the
        // bytes actually read, never the full 1024.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Cerrar los streams.
        myOutput.flush();
        myOutput.close();
        myInput.close();

        //Guardar en el telefono que ya se realizó la BD
        myPreference.setFirtsTime(false);

    }

    /**
     * Abrir la base de datos para usarla de forma global.
     */
    public void openDataBase() throws SQLException {
        //Abrir la base de datos.
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        // myDataBase is set only by openDataBase(). Closing the helper afterwards releases the
        // database that getReadableDatabase() opened.
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * If the file is missing, it is copied and opened first. The caller owns the returned cursor.
     */
    public Cursor getRows(String sql){

        if (!this.checkDataBase()) {
            try {
                this.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }

            try {
                this.openDataBase();
            } catch (SQLException sqle) {
                throw sqle;
            }
        }

        SQLiteDatabase sq = this.getReadableDatabase();
        return sq.rawQuery(sql, null);
    }

    /**
     * Returns one slot per row. The column loop overwrites the slot, so each ends with the row's
     * last column. The cursor and the helper are closed before returning.
     */
    public String[] getQuery(String sql){

        String[] array;

        if(!this.checkDataBase()){
            try {
                this.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }

            try {
                this.openDataBase();
            }catch(SQLException sqle){
                throw sqle;
            }
        }

        SQLiteDatabase sq = this.getReadableDatabase();
        Cursor c = sq.rawQuery(sql, null);

        array = new String[c.getCount()];

        int i = 0;
        // Capturando la respueta y guardandola en el arreglo.
        if (c.moveToFirst()) {
            do {
                // Paso por todas las columnas.
                for (int z = 0; z < c.getColumnCount(); z++) {

                    array[i] = c.getString(z);
                }
                i++;
                // Hasta que no haya mas REgistros.
            } while (c.moveToNext());
        }

        c.close();
        this.close();

        return array;
    }
}
