/*
 * Shared helpers, imported statically by the other test classes, that start MainActivity and drive
 * it. They read the header and verse views, run toolbar and action-bar items, pick rows in list
 * dialogs and tap verses. Each helper that acts drains the main looper so the screen has settled
 * before it returns. The tests here check the opening chapter and that a chapter picked in the
 * dialogs is shown and reopened on the next start.
 */
package com.caldara.avemaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavex.biblia.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README's start command runs {@link #start}) and the book and chapter picker.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the activity with no intent, as a plain launch does, and runs its posted start-up
     * work.
     */
    static MainActivity arrancar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String encabezado(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvLActual)).getText().toString();
    }

    /**
     * The index is the 0-based child position, so index 3 holds verse 4. The cast fails if that
     * child is not a TextView.
     */
    static String versiculo(MainActivity activity, int index) {
        return ((TextView) ((LinearLayout) activity.findViewById(R.id.llRead)).getChildAt(index)).getText().toString();
    }

    /**
     * Runs the item as if it had been chosen, without opening the overflow menu. Flags 0 means no
     * special handling.
     */
    static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a row in the newest dialog, which must be a support AlertDialog. Each pick opens the
     * next dialog, so calls must follow the testament, book, chapter order.
     */
    static void elegir(int position) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps verse n of the chapter on screen. */
    static void tocar(MainActivity activity, int n) {
        activity.findViewById(R.id.llRead + 300 + n).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contextual action bar that verse selection opens, or null while it is closed. */
    static ActionMenuView barra(MainActivity activity) {
        // The bar is looked up by the support library's id. Both an absent bar and a bar that is
        // not visible count as closed.
        ViewGroup bar = activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        if (bar == null || bar.getVisibility() != View.VISIBLE)
            return null;
        // The bar's items live in its first ActionMenuView child.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ActionMenuView)
                return (ActionMenuView) bar.getChildAt(i);
        return null;
    }

    static void accion(MainActivity activity, int id) {
        // barra returns null while no verse is selected, so callers must select one first or this
        // throws NullPointerException.
        barra(activity).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        MainActivity activity = arrancar();

        LinearLayout llRead = activity.findViewById(R.id.llRead);
        System.out.println("== " + activity.getTitle());
        System.out.println(encabezado(activity));
        // Only TextView children are printed, since the loop skips any other view in the reading
        // layout.
        for (int i = 0; i < llRead.getChildCount(); i++)
            if (llRead.getChildAt(i) instanceof TextView)
                System.out.println(((TextView) llRead.getChildAt(i)).getText());

        assertEquals("Génesis, Capítulo: 1", encabezado(activity));
        assertEquals("1. Antes de todo, Dios da origen al cielo y a la tierra.", versiculo(activity, 0));
    }

    @Test
    public void pickedChapterIsShownAndReopened() {
        MainActivity activity = arrancar();

        // The three picks, testament 1, book 3 and chapter 0, open Juan 1.
        menu(activity, R.id.action_libros);
        elegir(1); // Nuevo Testamento
        elegir(3); // Juan
        elegir(0); // 1

        assertEquals("Juan, Capítulo: 1", encabezado(activity));
        assertTrue(versiculo(activity, 2).startsWith("3. En la Palabra había vida"));

        // A fresh activity opens the last picked chapter, which shows the choice was stored rather
        // than held in the old instance.
        activity.finish();
        MainActivity otra = arrancar();
        assertEquals("Juan, Capítulo: 1", encabezado(otra));
        assertTrue(versiculo(otra, 0).startsWith("1. Desde el principio"));
    }
}
