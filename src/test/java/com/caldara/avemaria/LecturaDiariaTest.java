package com.caldara.avemaria;

import static com.caldara.avemaria.StartTest.arrancar;
import static com.caldara.avemaria.StartTest.elegir;
import static com.caldara.avemaria.StartTest.encabezado;
import static com.caldara.avemaria.StartTest.menu;
import static com.caldara.avemaria.StartTest.versiculo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.fensavex.biblia.library.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecturas.LecturasServer;

/**
 * The daily reading in the chapter view, served by the readings stand-in. The stand-in's data file
 * holds 16, 17 and 18 December 2026; the tests move those readings to yesterday, today and
 * tomorrow, since the menu asks for today.
 */
@RunWith(RobolectricTestRunner.class)
public class LecturaDiariaTest {

    private HttpServer server;
    private String ayer, hoy;

    @Before
    public void arrancarServidor() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar dia = Calendar.getInstance();
        hoy = format.format(dia.getTime());
        dia.add(Calendar.DATE, -1);
        ayer = format.format(dia.getTime());
        dia.add(Calendar.DATE, 2);
        String manana = format.format(dia.getTime());

        List<String> lineas = new ArrayList<>();
        for (String linea : Files.readAllLines(Paths.get("stubs", "lecturas", "lecturas.tsv"), StandardCharsets.UTF_8))
            lineas.add(linea.replace("2026-12-16", ayer).replace("2026-12-17", hoy).replace("2026-12-18", manana));
        Path datos = File.createTempFile("lecturas", ".tsv").toPath();
        Files.write(datos, lineas, StandardCharsets.UTF_8);
        server = LecturasServer.start(LecturasServer.PORT, datos);
    }

    @After
    public void pararServidor() {
        if (server != null)
            server.stop(0);
    }

    /** Waits for the web service's answer, which closes the progress dialog. */
    private static void esperar() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void todaysReadingThenPreviousAndNextDay() throws Exception {
        MainActivity main = arrancar();
        menu(main, R.id.action_lectura_diaria);
        esperar();

        assertEquals("Lectura diaria " + hoy, encabezado(main));
        assertEquals("Génesis 49:2-10", versiculo(main, 0));
        assertEquals("Jacob reúne a sus hijos y bendice a Judá antes de morir.", versiculo(main, 1));
        assertEquals(9, ((LinearLayout) main.findViewById(R.id.llRead)).getChildCount());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.showOverflowMenu(); // opening the menu prepares it again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getMenu().findItem(R.id.action_dia_anterior).isVisible());
        toolbar.hideOverflowMenu();

        menu(main, R.id.action_dia_anterior);
        esperar();
        assertEquals("Lectura diaria " + ayer, encabezado(main));
        assertEquals("Isaías 45:6-8", versiculo(main, 0));

        menu(main, R.id.action_dia_siguiente);
        esperar();
        assertEquals("Lectura diaria " + hoy, encabezado(main));
        assertEquals("Génesis 49:2-10", versiculo(main, 0));
    }

    @Test
    public void copyShareAndTextSizeWhileReading() throws Exception {
        MainActivity main = arrancar();
        menu(main, R.id.action_lectura_diaria);
        esperar();

        menu(main, R.id.action_copiar);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copiado = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copiado.startsWith("Lectura diaria " + hoy + "\n\nPrimera lectura : Génesis 49:2-10\nJacob reúne"));
        assertTrue(copiado.contains("Evangelio : Mateo 1:1-17\nLa lista de las generaciones"));

        menu(main, R.id.action_compartir);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(copiado, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(main, R.id.action_tamano);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // "14"
        esperar();
        LinearLayout llRead = main.findViewById(R.id.llRead);
        assertEquals("Lectura diaria " + hoy, encabezado(main));
        assertEquals(24f, ((android.widget.TextView) llRead.getChildAt(1)).getTextSize(), 0.01f);

        menu(main, R.id.action_libros); // a chapter after the reading: copy all takes the chapter
        elegir(1); // Nuevo Testamento
        elegir(3); // Juan
        elegir(0); // 1
        menu(main, R.id.action_copiar);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Juan, Capítulo: 1\n1. Desde el principio"));
    }

    @Test
    public void aDescriptionsContextMenuCopiesAndSharesThatReading() throws Exception {
        MainActivity main = arrancar();
        menu(main, R.id.action_lectura_diaria);
        esperar();

        String esperado = "Lectura diaria " + hoy + "\nSalmo : Salmo 72:1-4\nQue el rey gobierne con justicia y defienda a los pobres.\n\nAve María\n" + main.getString(R.string.appURL);
        View descripcion = ((LinearLayout) main.findViewById(R.id.llRead)).getChildAt(4);
        ContextMenuBuilder contextMenu = new ContextMenuBuilder(main);
        descripcion.createContextMenu(contextMenu);
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextMenu.findItem(R.id.menu_contextual_copiar));
        assertEquals(esperado, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copiadoAlCliboar), ShadowToast.getTextOfLatestToast());

        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextMenu.findItem(R.id.menu_contextual_shared));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(esperado, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withTheServiceDownAnErrorShowsAndTheChapterStays() throws Exception {
        server.stop(0);
        server = null;
        MainActivity main = arrancar();
        menu(main, R.id.action_lectura_diaria);
        esperar();

        assertEquals("Error de conexión, inténtelo más tarde", ShadowToast.getTextOfLatestToast());
        assertEquals("Génesis, Capítulo: 1", encabezado(main));
        assertTrue(versiculo(main, 0).startsWith("1. Antes de todo"));
    }
}
