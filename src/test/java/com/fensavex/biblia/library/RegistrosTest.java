/*
 * Saves each Sugar ORM entity and reads it back, then runs the rename screen and the favourite
 * reader against a saved Favoritos record. Each of these receives the record id as an int. It also
 * queries the bundled book database through DataBaseHelper.getQuery. Preferences are set before
 * MainActivity is built, so the reader fragment picks them up when it is created.
 */
package com.fensavex.biblia.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fensavex.biblia.library.Model.DB.DataBaseHelper;
import com.fensavex.biblia.library.Model.Entitys.BookDB;
import com.fensavex.biblia.library.Model.Entitys.Favoritos;
import com.fensavex.biblia.library.Model.Entitys.Lectura;
import com.fensavex.biblia.library.Model.Entitys.Notas;
import com.fensavex.biblia.library.Model.Entitys.User;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Local records kept by Sugar ORM, the screens that read them, and DataBaseHelper.getQuery.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrosTest {

    /**
     * save returns the new row id, which the tests pass on to the screens. Every favourite here
     * has the same author and an epoch date.
     */
    private static long favorito(String titulo, String detalle) {
        return new Favoritos("autor", new java.sql.Date(0), titulo, detalle).save();
    }

    @Test
    public void sugarCreatesEveryEntityTable() {
        favorito("Salmo", "a");
        favorito("Cántico", "b");
        new Lectura("Evangelio", "texto", "2026-12-17").save();
        new Notas("autor", new java.sql.Date(0), "nota", "detalle").save();
        new User().save();
        new BookDB(1, "Génesis", 50, 1).save();

        Favoritos favoritos = new Favoritos();
        // compareTitle is case sensitive, so "salmo" does not match the stored "Salmo".
        assertTrue(favoritos.compareTitle("Salmo"));
        assertFalse(favoritos.compareTitle("salmo"));
        // Counts both favourites saved at the top of this test.
        assertEquals(2, favoritos.getFavCount());
        assertEquals("Evangelio", Lectura.listAll(Lectura.class).get(0).getTitulo());
        assertEquals(1, SugarRecord.count(Notas.class));
        assertEquals(1, SugarRecord.count(User.class));
        assertEquals("Génesis", BookDB.listAll(BookDB.class).get(0).getNombre());
    }

    @Test
    public void renameAStoredFavourite() {
        long id = favorito("Salmo", "a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenombrarFavorito.class).putExtra("favIndex", (int) id);
        // The rename screen loads the record named by the "favIndex" extra and shows its current
        // title.
        RenombrarFavorito screen = Robolectric.buildActivity(RenombrarFavorito.class, intent).setup().get();
        EditText nombre = screen.findViewById(R.id.etNombre);
        assertEquals("Salmo", nombre.getText().toString());

        // An empty name shows a toast and keeps the screen open.
        nombre.setText("");
        screen.findViewById(R.id.btOk).performClick();
        assertEquals("Debe introducir un nombre", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        nombre.setText("Salmo 23");
        screen.findViewById(R.id.btOk).performClick();
        assertTrue(screen.isFinishing());
        // Confirming writes the new title into the stored record and closes the screen.
        assertEquals("Salmo 23", Favoritos.findById(Favoritos.class, id).getTitulo());

        RenombrarFavorito otra = Robolectric.buildActivity(RenombrarFavorito.class, intent).setup().get();
        // A second screen on the same record closes on cancel.
        otra.findViewById(R.id.btCancel).performClick();
        assertTrue(otra.isFinishing());
    }

    @Test
    public void readFavoriteShowsTheRecordWithTheStoredSettings() {
        long id = favorito("Salmo", "El Señor es mi pastor");
        MyPreferences prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        // Set before the activity exists so the fragment reads them when it is created.
        // getTextSize reports pixels, which is why 14 is checked as 24.
        prefs.setTextSize(14);
        prefs.setColor(true);
        com.caldara.avemaria.MainActivity main = Robolectric.buildActivity(com.caldara.avemaria.MainActivity.class).setup().get();
        // commitNow swaps the container's fragment at once, and idle then runs the work it posted.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, ReadFavorite.newInstance((int) id)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView titulo = main.findViewById(R.id.tvReadFavoritoTitle);
        TextView texto = main.findViewById(R.id.tvReadFavorito);
        // The title view shows the title, a CRLF and the record's stored date.
        assertEquals("Salmo\r\n" + Favoritos.findById(Favoritos.class, id).getFecha(), titulo.getText().toString());
        assertEquals("El Señor es mi pastor", texto.getText().toString());
        assertEquals(24f, texto.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, titulo.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.llReadFavorite).getBackground()).getColor());
        // The action bar is hidden while a favourite is being read.
        assertFalse(main.getSupportActionBar().isShowing());
    }

    @Test
    public void getQueryGivesEachRowsLastColumn() {
        // getQuery returns one string per row, taken from the last selected column. Here _id only
        // filters and orders the rows, so ids 1 and 47 give their names in that order.
        String[] nombres = new DataBaseHelper(RuntimeEnvironment.getApplication())
                .getQuery("SELECT _id, Nombre FROM Books WHERE _id IN (1, 47) ORDER BY _id");
        assertArrayEquals(new String[]{"Génesis", "Mateo"}, nombres);
    }
}
