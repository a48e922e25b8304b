package com.fensavex.biblia.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Speaks the "text" array one item at a time on a background thread. Each item is sent only after
 * the engine has stopped speaking the previous one.
 */
public class PlaySpeech extends Activity implements Runnable, TextToSpeech.OnInitListener {

    //voice data
    private int MY_DATA_CHECK_CODE = 0;
    //instance of TTS class
    private TextToSpeech myTTS;
    private volatile boolean run = true;
    private volatile boolean last = false;
    private volatile int indexWord = 0;
    private Thread thread = new Thread(this);

    private String[] textList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.player);

        Bundle extras = getIntent().getExtras();
        // The starting intent must carry a String array under "text".
        textList = extras.getStringArray("text");

        try {

            Intent checkTTSIntent = new Intent();
            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // myTTS stays null until this check returns through onActivityResult, and the playback
            // thread only starts in onInit.
            startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);

        } catch (Exception e) {
            Toast.makeText(PlaySpeech.this, "Text-To-Speech no disponible para este dispositivo", Toast.LENGTH_LONG).show();
        }


    }

    public void run() {
        // Busy-polls until the last item is sent. Any exception in an iteration is swallowed and
        // the loop keeps going.
        while (!last) {

            if (run) {
                try {
                    if (!myTTS.isSpeaking()) {

                        // Digits are removed before speaking, e.g. "3 En el principio" becomes "
                        // En el principio".
                        String word = textList[indexWord].replaceAll("\\d", "");

                        // The last item is spoken without advancing the index, and the loop ends
                        // after it.
                        if (indexWord < textList.length - 1) {
                            speakWords(word);
                            indexWord++;
                        } else if (indexWord == textList.length - 1) {
                            //last speak word
                            speakWords(word);
                            //set last to true to exit while loop
                            last = true;
                        }

                    }
                } catch (Exception e) {

                }
            }
        }

    }

    private void speakWords(String speech) {

        try {
            //queued after anything the engine has not started yet
            myTTS.speak(speech.toLowerCase(), TextToSpeech.QUEUE_ADD, null);

        } catch (Exception e) {

        }
    }


    //setup TTS
    public void onInit(int initStatus) {

        // Spanish is used unless R.string.idioma is "EN" or "PT".
        Locale locale = new Locale("spa", "ESP");

        if (getString(R.string.idioma).equals("EN")) {
            locale = new Locale("en", "EN");
        } else if (getString(R.string.idioma).equals("PT")) {
            locale = new Locale("pt", "PT");
        }


        //check for successful instantiation
        if (initStatus == TextToSpeech.SUCCESS) {
            try {
                myTTS.setLanguage(locale);
                // A Thread can be started only once. A second start throws, and that exception is
                // caught below.
                thread.start();
            } catch (Exception e) {
                Toast.makeText(PlaySpeech.this, "Text-To-Speech en español no disponible en este dispositivo", Toast.LENGTH_LONG).show();
            }


        } else if (initStatus == TextToSpeech.ERROR) {
            Toast.makeText(this, getResources().getString(R.string.textToSpeechNoDisponible), Toast.LENGTH_LONG).show();
        }
    }

    //act on result of TTS data check
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Matches the request code used in onCreate.
            if (requestCode == MY_DATA_CHECK_CODE) {
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    //the user has the necessary data - create the TTS
                    myTTS = new TextToSpeech(this, this);
                } else {
                    //no data - install it now
                    Intent installTTSIntent = new Intent();
                    installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installTTSIntent);
                }
            }
        } catch (Exception e) {

        }
    }

    public void onClick(View v) {

        if (v.getId() == R.id.btnClose) {
            if (myTTS != null)
                myTTS.stop();
            last = true;
            finish();
        } else if (v.getId() == R.id.btnPlay) {
            // Play toggles pause. On pause the index steps back one, so the interrupted item is
            // repeated on resume; before the first item is sent it stays at 0.
            run = !run;
            if (!run && myTTS != null) {
                myTTS.stop();
                if (indexWord > 0)
                    indexWord--;
            }
        }

    }

    protected void onDestroy() {
        // Ends the loop and releases the engine, whether or not speech is in progress.
        if (myTTS != null) {
            myTTS.stop();
            myTTS.shutdown();
            last = true;
            finish();
        }

        super.onDestroy();
    }

}
