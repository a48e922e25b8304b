package com.caldara.avemaria;

import static com.caldara.avemaria.MenuTest.abrir;
import static com.caldara.avemaria.MenuTest.devolver;
import static com.caldara.avemaria.StartTest.accion;
import static com.caldara.avemaria.StartTest.arrancar;
import static com.caldara.avemaria.StartTest.encabezado;
import static com.caldara.avemaria.StartTest.menu;
import static com.caldara.avemaria.StartTest.tocar;
import static com.caldara.avemaria.StartTest.versiculo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavex.biblia.library.Favoritos;
import com.fensavex.biblia.library.MyPreferences;
import com.fensavex.biblia.library.R;
import com.fensavex.biblia.library.RenombrarFavorito;
import com.fensavex.biblia.library.Model.Firebase.FBUser;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.fensavex.biblia.library.Model.Firebase.FirebaseDB;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Favourites kept in the Firebase stand-in under favorites/<device id>/<key>.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    @Before
    public void vaciarFirebase() {
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    /** What the stand-in holds at a path, read through its own listener. */
    static List<DataSnapshot> hijos(String path) {
        final List<DataSnapshot> hijos = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot hijo : snapshot.getChildren())
                    hijos.add(hijo);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return hijos;
    }

    private static Favorito guardado(String titulo, String cuerpo) {
        Favorito fav = new Favorito();
        fav.title = titulo;
        fav.body = cuerpo;
        fav.date = 1700000000000L;
        fav.key = FirebaseDatabase.getInstance().getReference().child("favorites/equipo").push().getKey();
        FirebaseDatabase.getInstance().getReference().child("favorites/equipo/" + fav.key).setValue(fav);
        return fav;
    }

    private static String deviceId() {
        return new MyPreferences(RuntimeEnvironment.getApplication()).getDevice_id();
    }

    @Test
    public void newFavouriteFromSelectedVersesIsStoredAndShown() {
        MainActivity main = arrancar();
        tocar(main, 1);
        tocar(main, 3);
        accion(main, R.id.action_favorito);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        RenombrarFavorito renombrar = abrir(RenombrarFavorito.class, started.intent);

        renombrar.findViewById(R.id.btOk).performClick();
        assertEquals("Debe introducir un nombre", ShadowToast.getTextOfLatestToast());
        assertEquals("", deviceId());

        long antes = System.currentTimeMillis();
        ((EditText) renombrar.findViewById(R.id.etNombre)).setText("Luz");
        renombrar.findViewById(R.id.btOk).performClick();
        devolver(main, started, renombrar);

        List<DataSnapshot> guardados = hijos("favorites/" + deviceId());
        assertEquals(1, guardados.size());
        Favorito fav = guardados.get(0).getValue(Favorito.class);
        assertEquals("Luz", fav.title);
        assertEquals("Génesis, Capítulo: 1\n1. Antes de todo, Dios da origen al cielo y a la tierra.\n"
                + "3. Dios manda que haya luz, y la luz aparece.\n", fav.body);
        assertTrue(fav.date >= antes && fav.date <= System.currentTimeMillis());
        assertFalse(hijos("favorites/" + deviceId() + "/" + fav.key).isEmpty());

        assertTrue(encabezado(main).startsWith("Luz\r\n"));
        assertEquals(fav.body, versiculo(main, 0));
    }

    @Test
    public void addToExistingFavouriteAppendsTheVerses() {
        Favorito fav = guardado("Creación", "Génesis, Capítulo: 1");
        MainActivity main = arrancar();
        new MyPreferences(main).setDevice_id("equipo");
        tocar(main, 2);
        accion(main, R.id.action_favorito);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Favoritos favoritos = abrir(Favoritos.class, shadowOf(main).getNextStartedActivity());

        ((ListView) favoritos.findViewById(R.id.lvLista)).performItemClick(null, 0, 0);
        assertEquals("Se ha agregado lista", ShadowToast.getTextOfLatestToast());
        assertTrue(favoritos.isFinishing());
        Favorito actualizado = hijos("favorites/equipo").get(0).getValue(Favorito.class);
        assertEquals("Génesis, Capítulo: 1\n \nGénesis, Capítulo: 1\n"
                + "2. Todo era oscuridad sin forma, y el aliento de Dios pasaba sobre el agua.\n", actualizado.body);
        assertEquals(fav.key, actualizado.key);
    }

    @Test
    public void favouritesListDeletesAndRenames() {
        Favorito primero = guardado("Creación", "a");
        guardado("Edén", "b");
        MainActivity main = arrancar();
        new MyPreferences(main).setDevice_id("equipo");
        menu(main, R.id.action_favoritos);
        Favoritos favoritos = abrir(Favoritos.class, shadowOf(main).getNextStartedActivityForResult().intent);
        ListView lista = favoritos.findViewById(R.id.lvLista);
        assertEquals(2, lista.getAdapter().getCount());
        TextView fecha = lista.getAdapter().getView(0, null, lista).findViewById(R.id.tvFavoritoDetalle);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(primero.date)), fecha.getText().toString());

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Eliminar
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Creación", hijos("favorites/equipo").get(0).getValue(Favorito.class).title);
        assertEquals(1, hijos("favorites/equipo").size());

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Renombrar
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog renombrar = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText nombre = (EditText) ((android.view.ViewGroup) renombrar.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        nombre.setText("");
        renombrar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Creación", hijos("favorites/equipo").get(0).getValue(Favorito.class).title);

        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        renombrar = (AlertDialog) ShadowDialog.getLatestDialog();
        nombre = (EditText) ((android.view.ViewGroup) renombrar.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        nombre.setText("Principio");
        renombrar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Principio", hijos("favorites/equipo").get(0).getValue(Favorito.class).title);
    }

    @Test
    public void withoutDeviceIdTheListIsEmpty() {
        guardado("Creación", "a");
        MainActivity main = arrancar();
        Favoritos favoritos = abrir(Favoritos.class, new Intent(main, Favoritos.class));
        assertNull(((ListView) favoritos.findViewById(R.id.lvLista)).getAdapter());
    }

    @Test
    public void startMovesStoredFavouritesToFirebaseOnce() {
        MyPreferences prefs = new MyPreferences(RuntimeEnvironment.getApplication());
        prefs.addToFavorites("A", "texto A");
        prefs.addToFavorites("B", "texto B");
        prefs.addToFavorites("C", "texto C");
        arrancar();

        List<String> titulos = new ArrayList<>();
        for (DataSnapshot hijo : hijos("favorites/" + deviceId())) {
            Favorito fav = hijo.getValue(Favorito.class);
            titulos.add(fav.title + "=" + fav.body);
        }
        assertEquals(3, titulos.size());
        assertTrue(titulos.contains("A=texto A"));
        assertTrue(titulos.contains("B=texto B"));
        assertTrue(titulos.contains("C=texto C"));
        assertEquals(0, new MyPreferences(RuntimeEnvironment.getApplication()).getFavCount());

        arrancar();
        assertEquals(3, hijos("favorites/" + deviceId()).size());
    }

    @Test
    public void startWithNoStoredFavouritesWritesNothing() {
        arrancar();
        assertTrue(hijos("").isEmpty());
    }

    @Test
    public void firebaseDBWritesUsersAndTheirFavourites() {
        FirebaseDB firebaseDB = new FirebaseDB(RuntimeEnvironment.getApplication());
        firebaseDB.writeNewUser(new FBUser("ana", "ana@example.org", "Ana", "Ruiz", "", "equipo"), "u1");
        Favorito fav = new Favorito();
        fav.title = "Salmo";
        fav.body = "texto";
        firebaseDB.writeNewFavorite("u1", fav);

        assertEquals("ana", hijos("users").get(0).getValue(FBUser.class).username);
        List<DataSnapshot> favoritos = hijos("users/u1/favorite");
        assertEquals(1, favoritos.size());
        assertEquals("Salmo", favoritos.get(0).getValue(Favorito.class).title);
        assertFalse(hijos("users/u1").isEmpty());
    }
}
