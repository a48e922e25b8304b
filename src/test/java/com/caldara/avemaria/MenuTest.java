/*
 * Drives the main screen's toolbar menu under Robolectric and follows each screen it starts: the
 * search screen and its results list, the favourites list, the text-size and find dialogs, the
 * share chooser, the clipboard, and the speech, daily-reading and settings screens. The helpers
 * abrir and devolver stand in for the platform. abrir builds the next activity from the intent the
 * caller started, and devolver feeds the finished activity's result back to the caller. Both then
 * drain the main looper so that posted work has run before anything is asserted. The start and
 * menu helpers come from StartTest, and the Firebase database is emptied before each test.
 */
package com.caldara.avemaria;

import static com.caldara.avemaria.StartTest.arrancar;
import static com.caldara.avemaria.StartTest.encabezado;
import static com.caldara.avemaria.StartTest.menu;
import static com.caldara.avemaria.StartTest.versiculo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavex.biblia.library.Buscador;
import com.fensavex.biblia.library.Favoritos;
import com.fensavex.biblia.library.FoundList;
import com.fensavex.biblia.library.MyPreferences;
import com.fensavex.biblia.library.R;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's menu: search, find in chapter, favourites, text size, colours, share and copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Clearing the database root before each test keeps a favourite written by one test out of
     * another test's list.
     */
    @Before
    public void vaciarFirebase() {
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    /** Runs the started activity with its intent, as the system would, and returns it. */
    static <T extends Activity> T abrir(Class<T> type, Intent intent) {
        // Comparing component names first makes the test fail here, showing both names, if the
        // caller started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through creation until it is resumed and visible, which is
        // where a real launch would leave it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work that creation posted to the main looper, so views are filled before the caller
        // inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void devolver(Activity caller, IntentForResult started, Activity finished) {
        // Only a finishing activity has delivered its final result, so this catches a screen that
        // set a result but stayed open.
        assertTrue(finished.isFinishing());
        // The caller's onActivityResult is matched to the request through the intent it started,
        // and it receives the result code and data the finished activity set.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true when the verse text carries at least one ForegroundColorSpan. The cast throws
     * ClassCastException if the view holds plain, unstyled text.
     */
    static boolean resaltado(TextView verse) {
        Spanned text = (Spanned) verse.getText();
        return text.getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
    }

    /**
     * Types the word, presses the given button, and opens the results screen the search screen
     * started. peek leaves that intent queued, so the caller must still take it with
     * getNextStartedActivityForResult, either to discard it or to return a result later.
     */
    private FoundList buscar(Buscador buscador, String texto, int boton) {
        ((EditText) buscador.findViewById(R.id.edTextoBusca)).setText(texto);
        buscador.findViewById(boton).performClick();
        return abrir(FoundList.class, shadowOf(buscador).peekNextStartedActivityForResult().intent);
    }

    @Test
    public void searchInBookAndBibleThenPickOpensHighlightedChapter() {
        MainActivity main = arrancar();
        menu(main, R.id.action_buscar);
        IntentForResult buscadorStarted = shadowOf(main).getNextStartedActivityForResult();
        Buscador buscador = abrir(Buscador.class, buscadorStarted.intent);

        // With Génesis 1 showing at start, the in-book search for "luz" lists 3 hits, fewer than
        // the 7 hits of the whole-Bible search below.
        FoundList enLibro = buscar(buscador, "luz", R.id.btBuscarEnLibro);
        assertEquals(3, ((ListView) enLibro.findViewById(R.id.lvFoundList)).getAdapter().getCount());
        shadowOf(buscador).getNextStartedActivityForResult();

        FoundList enBiblia = buscar(buscador, "luz", R.id.btBuscarEnBiblia);
        IntentForResult foundStarted = shadowOf(buscador).getNextStartedActivityForResult();
        ListView lista = enBiblia.findViewById(R.id.lvFoundList);
        assertEquals(7, lista.getAdapter().getCount());
        lista.performItemClick(null, 4, 4); // Juan 1:4
        // Results are handed back innermost first, results list to search screen and then search
        // screen to main, the reverse of the order in which they were started.
        devolver(buscador, foundStarted, enBiblia);
        devolver(main, buscadorStarted, buscador);

        assertEquals("Juan, Capítulo: 1", encabezado(main));
        assertEquals("4. La Luz brilla en la oscuridad, y la oscuridad no la apaga.", versiculo(main, 3));
        // Verse views have id llRead + 300 + verse number, so 304 is the picked verse 4 and 302 is
        // verse 2. Only the picked verse carries the colour span.
        assertTrue(resaltado(main.findViewById(R.id.llRead).findViewById(R.id.llRead + 304)));
        assertFalse(resaltado(main.findViewById(R.id.llRead).findViewById(R.id.llRead + 302)));
        // The pick is also saved as the last book in preferences, which a later start reads.
        assertEquals(50, new MyPreferences(main).getLastBook());
    }

    @Test
    public void searchWithoutHitsShowsDialogWhoseOkClosesTheList() {
        MainActivity main = arrancar();
        menu(main, R.id.action_buscar);
        Buscador buscador = abrir(Buscador.class, shadowOf(main).getNextStartedActivityForResult().intent);
        FoundList found = buscar(buscador, "zafiro", R.id.btBuscarEnBiblia);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No se encontraron resultados para: zafiro", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work queued by the OK button's handler run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isFinishing());

        // Without the button-id extra, the list reports no results even for "luz", which the Bible
        // search above finds seven times.
        abrir(FoundList.class, new Intent(main, FoundList.class).putExtra("Texto", "luz")); // no BtId
        assertEquals("No se encontraron resultados para: luz", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void searchInChapterAndFindInChapterHighlightTheWord() {
        MainActivity main = arrancar();
        menu(main, R.id.action_buscar);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Buscador buscador = abrir(Buscador.class, started.intent);
        ((EditText) buscador.findViewById(R.id.edTextoBusca)).setText("agua");
        // The chapter-search button returns straight to the main screen, with no results list in
        // between. That is why the result is handed back from the search screen itself.
        buscador.findViewById(R.id.btBuscarEnCapitulo).performClick();
        devolver(main, started, buscador);
        assertTrue(versiculo(main, 1).contains("Agua"));

        menu(main, R.id.action_find_in_chapter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("tierra");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The start text reads "la tierra", so the found word is rewritten capitalised and also
        // coloured.
        assertEquals("1. Antes de todo, Dios da origen al cielo y a la Tierra.", versiculo(main, 0));
        assertTrue(resaltado(main.findViewById(R.id.llRead + 301)));
    }

    @Test
    public void pickedFavouriteIsShown() {
        MainActivity main = arrancar();
        new MyPreferences(main).setDevice_id("equipo");
        Favorito fav = new Favorito();
        fav.title = "Creación";
        fav.body = "Génesis, Capítulo: 1\n3. Dios manda que haya luz";
        fav.date = 0;
        fav.key = "k1";
        FirebaseDatabase.getInstance().getReference().child("favorites/equipo/k1").setValue(fav);

        menu(main, R.id.action_favoritos);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Favoritos favoritos = abrir(Favoritos.class, started.intent);
        ((ListView) favoritos.findViewById(R.id.lvLista)).performItemClick(null, 0, 0);
        devolver(main, started, favoritos);

        // A picked favourite puts its title, then a CRLF, in the header, and its whole body in the
        // first child view.
        assertTrue(encabezado(main).startsWith("Creación\r\n"));
        assertEquals(fav.body, versiculo(main, 0));
    }

    @Test
    public void textSizeAndColoursRedrawTheChapter() {
        MainActivity main = arrancar();
        menu(main, R.id.action_tamano);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // "20"
        // Changing the size draws the chapter again, so the verse view is looked up afresh after
        // each menu action. getTextSize reports pixels, which is why the expected value is not the
        // label "20".
        TextView verse = main.findViewById(R.id.llRead + 301);
        assertEquals(30f, verse.getTextSize(), 0.01f);

        menu(main, R.id.action_color);
        verse = main.findViewById(R.id.llRead + 301);
        // From the default colours, one use of the colour action gives white text on a black
        // background and stores the setting as true.
        assertEquals(Color.WHITE, verse.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) verse.getBackground()).getColor());
        assertTrue(new MyPreferences(main).getColor());
    }

    @Test
    public void shareAndCopyCarryTheChapterText() {
        MainActivity main = arrancar();
        menu(main, R.id.action_compartir);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Génesis, Capítulo: 1\n1. Antes de todo"));
        // Verse 12 is present, so the whole chapter is shared, matching the 12 entries handed to
        // the speech screen in the last test.
        assertTrue(shared.contains("12. Dios mira todo"));

        menu(main, R.id.action_copiar);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the string that share sent onto the clipboard.
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dailyReadingIsOfferedWhileItsSettingIsOn() {
        MainActivity main = arrancar();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_lectura_diaria).isVisible());
        // The previous-day item starts hidden while the daily-reading item is shown.
        assertFalse(toolbar.getMenu().findItem(R.id.action_dia_anterior).isVisible());

        // Changing the preference does not alter a menu that is already built. Visibility is
        // worked out again only when the menu is prepared.
        new MyPreferences(main).setLecturaDiaria(false);
        toolbar.showOverflowMenu(); // opening the menu prepares it again
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_lectura_diaria).isVisible());
    }

    @Test
    public void listenTodaysReadingAndSettingsOpenTheirScreens() {
        MainActivity main = arrancar();
        menu(main, R.id.action_escuchar);
        Intent speech = shadowOf(main).getNextStartedActivity();
        assertEquals("com.fensavex.biblia.library.PlaySpeech", speech.getComponent().getClassName());
        // One text entry per verse of the 12-verse chapter is passed in the "text" extra.
        assertEquals(12, speech.getStringArrayExtra("text").length);

        menu(main, R.id.action_lectura_hoy);
        // Only the started component is checked for these two actions; their extras are not.
        assertEquals("com.fensavex.biblia.library.ReadNotification", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, R.id.action_settings);
        assertEquals("com.fensavex.biblia.library.SettingsActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
