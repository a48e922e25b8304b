/*
 * Taps verse views to select them and checks that the contextual action bar is open while at least
 * one verse is selected and closes when the last one is cleared or its close button is pressed.
 * Copy and share from that bar must produce TEXTO, and listen starts the speech screen with the
 * selected verses. The speech screen is then run through the platform's voice-data check, engine
 * start-up, speaking, stop, close and destroy, using Robolectric's TextToSpeech shadow. Selection
 * state lives in each verse view's tag and typeface, and a redraw replaces those views.
 */
package com.caldara.avemaria;

import static com.caldara.avemaria.StartTest.accion;
import static com.caldara.avemaria.StartTest.arrancar;
import static com.caldara.avemaria.StartTest.barra;
import static com.caldara.avemaria.StartTest.menu;
import static com.caldara.avemaria.StartTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.fensavex.biblia.library.PlaySpeech;
import com.fensavex.biblia.library.R;
import com.fensavex.biblia.library.Read;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * Selecting verses, the contextual action bar's copy, share and listen, and read-aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SeleccionTest {

    /**
     * Expected text for verses 1 and 3 as copy and share build it: the header line, the two verses
     * in order, then a blank line and a two-line footer.
     */
    private static final String TEXTO = "Génesis, Capítulo: 1\n"
            + "1. Antes de todo, Dios da origen al cielo y a la tierra."
            + "3. Dios manda que haya luz, y la luz aparece.\n\nAve María\n"
            + "https://play.google.com/store/apps/details?id=com.caldara.avemaria";

    /**
     * Uses the same id rule as the tocar helper, llRead + 300 + verse number.
     */
    private static TextView verso(MainActivity main, int n) {
        return main.findViewById(R.id.llRead + 300 + n);
    }

    @Test
    public void tappingMarksAndUnmarksVersesAndTheBarFollows() {
        MainActivity main = arrancar();
        tocar(main, 1);
        tocar(main, 3);
        // A selected verse has Boolean true in its tag and is drawn in bold.
        assertTrue((Boolean) verso(main, 1).getTag());
        assertEquals(Typeface.BOLD, verso(main, 3).getTypeface().getStyle());
        assertNotNull(barra(main).getMenu().findItem(R.id.action_shared));

        tocar(main, 1);
        // Clearing a selection sets the tag to false rather than null, so it compares equal to the
        // boxed false.
        assertEquals(false, verso(main, 1).getTag());
        // The bar stays open while verse 3 is still selected and closes only when the last
        // selection goes.
        assertNotNull(barra(main));
        tocar(main, 3);
        assertNull(barra(main));

        tocar(main, 2);
        tocar(main, 4);
        // The bar's close button ends the action mode and clears every selected verse, here verses
        // 2 and 4.
        main.findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(barra(main));
        assertEquals(false, verso(main, 2).getTag());
        assertEquals(false, verso(main, 4).getTag());
    }

    @Test
    public void copyAndShareCarryTheSelectedVerses() {
        MainActivity main = arrancar();
        ((Read) main.getSupportFragmentManager().findFragmentById(R.id.container)).copy();
        assertEquals("No ha seleccionado ningún versículo\nToque un versículo para seleccionarlo", ShadowToast.getTextOfLatestToast());

        tocar(main, 1);
        tocar(main, 3);
        accion(main, R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXTO, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share works right after copy, so copying leaves the selection and the bar in place.
        accion(main, R.id.action_shared);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(TEXTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listenSpeaksTheSelectedVersesWithoutDigitsInLowerCase() throws Exception {
        MainActivity main = arrancar();
        tocar(main, 1);
        tocar(main, 3);
        accion(main, R.id.action_speech);
        Intent escuchar = shadowOf(main).getNextStartedActivity();
        ActivityController<PlaySpeech> reproductor = Robolectric.buildActivity(PlaySpeech.class, escuchar).setup();
        PlaySpeech player = reproductor.get();

        // On creation the player first asks the platform whether voice data is installed.
        IntentForResult check = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // A passing answer makes the player create a TextToSpeech engine, which the shadow records
        // as the last instance.
        shadowOf(player).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        // Speaking is not finished when onInit returns, so the loop polls up to 200 times at 10 ms
        // each until two utterances are recorded.
        for (int i = 0; i < 200 && tts.getSpokenTextList().size() < 2; i++)
            Thread.sleep(10);

        // Each selected verse is spoken as its own utterance, lower-cased and with the verse
        // number's digits removed, which leaves the leading ". ".
        assertEquals(Arrays.asList(". antes de todo, dios da origen al cielo y a la tierra.",
                ". dios manda que haya luz, y la luz aparece."), tts.getSpokenTextList());
        assertEquals(new Locale("spa", "ESP"), tts.getCurrentLanguage());
        assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode()); // a verse not yet begun is not dropped

        // Pressing play while speech is running stops the engine.
        player.findViewById(R.id.btnPlay).performClick();
        assertTrue(tts.isStopped());
        player.findViewById(R.id.btnClose).performClick();
        assertTrue(player.isFinishing());
        reproductor.destroy();
        // Destroying the activity shuts the engine down.
        assertTrue(tts.isShutdown());

        PlaySpeech sinMotor = Robolectric.buildActivity(PlaySpeech.class, escuchar).setup().get();
        // The close button still finishes the screen when no engine has been created yet.
        sinMotor.findViewById(R.id.btnClose).performClick(); // before the voice data check answers
        assertTrue(sinMotor.isFinishing());
    }

    @Test
    public void listenOnTheBarLeftOpenAfterARedrawSpeaksTheWholeChapter() {
        MainActivity main = arrancar();
        tocar(main, 1);
        menu(main, R.id.action_tamano);
        // The redraw replaces the verse views, so the earlier selection is lost while the bar
        // stays open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // "20" draws the chapter again
        accion(main, R.id.action_speech);

        // With nothing selected, listen passes every verse of the chapter. Here the numbers are
        // kept; they are removed only when the text is spoken.
        String[] texto = shadowOf(main).getNextStartedActivity().getStringArrayExtra("text");
        assertEquals("1. Antes de todo, Dios da origen al cielo y a la tierra.", texto[0]);
        assertTrue(texto[2].startsWith("3. Dios manda"));
    }
}
