/*
 * Displays one of three kinds of content in the vertical layout llRead: a Bible chapter read from
 * the local BibleDB, a saved Favorito, or a daily reading fetched as JSON from a web service. Each
 * loader clears llRead, adds TextViews and sets exactly one of the readingBible, readingFav and
 * readingLecturaDiaria flags. changeTextSize and setColorText use those flags to reload the same
 * content after a preference changes. Verse views carry a Boolean tag marking selection, which the
 * copy, share, speech and favorite actions scan to build their text. onCreateView must run before
 * any loader, because it sets context, view, llRead and myPreference.
 */
package com.fensavex.biblia.library;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.reflect.TypeToken;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.fensavex.biblia.library.Model.DB.BibleDB;
import com.fensavex.biblia.library.Model.Entitys.Lectura;
import com.fensavex.biblia.library.Model.Entitys.ReadItem;
import com.fensavex.biblia.library.Model.Entitys.VersesDB;
import com.fensavex.biblia.library.Model.Firebase.Favorito;
import com.fensavex.biblia.library.Utils.ResponseCallBack;
import com.fensavex.biblia.library.Utils.Utils;
import com.fensavex.biblia.library.Utils.WebServiceMethod;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment that shows a Bible chapter, a favorite or the daily reading.
 * Use the {@link Read#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Read extends Fragment {

    /**
     * Bundle keys under which newInstance stores the chapter and book ids that onCreate reads
     * back.
     */
    private static final String ARG_ID_CHAPTER = "idChapter";
    private static final String ARG_ID_BOOK = "idBook";
    private static int tvNombreHeiht = 0;
    /**
     * Header TextView above the content, looked up in setContenido. The favorite and daily-reading
     * loaders write to it without looking it up, so they depend on setContenido having run first,
     * as it does from onCreateView. It is static, so all instances share one reference.
     */
    private static TextView tvNombreLibro;
    Intent intent;
    /**
     * Id of the Lectura row saved when a daily-reading context menu opens; onContextItemSelected
     * loads that row back to copy or share it.
     */
    private int idLecturaDiariaSelected;
    private int idTestament = 1;
    private int idBook = 1;
    private int idChapter = 1;
    private String bookName = "";
    /**
     * Text highlighted inside each verse by setContenido; null or empty means no highlighting. It
     * persists across chapter changes until search or setTextToSeach replaces it.
     */
    private String textToSeach = "";
    /**
     * Mode flags: each loader sets one of them true and the other two false, and all three start
     * false.
     */
    private boolean readingFav = false;
    private boolean readingBible = false;
    private boolean readingLecturaDiaria = false;
    /**
     * Date of the daily reading on screen, parsed from the first item's guid.
     * previousLecturaDiaria, nextLecturaDiaria and actualizarLecturaDiaria step from it, so it
     * must be set by a successful load before they are called.
     */
    private Date fechaLecturaSelected;
    private List<Favorito> favList;
    private View view;
    private Context context;
    private ProgressDialog dialog;
    private MyPreferences myPreference;
    private ActionBar ab;
    private ActionMode mActionMode;
    private ActionBarCallBack actionBarCallBack;
    private ProgressDialog progress;
    private LinearLayout llRead;

    private DatabaseReference mDatabase;
    /**
     * Favorite currently shown; copyAll, sharedAllText, speechAll and reloads read its body.
     */
    private Favorito actualFav;
    /**
     * Items of the last daily reading received. onCreateContextMenu indexes into it by view
     * position, and the copy-all and share-all paths rebuild their text from it.
     */
    private List<ReadItem> lstLectura;

    public Read() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment for the given chapter and book.
     *
     * @param idChapter Chapter id.
     * @param idBook Book id.
     * @return A new instance of fragment Read.
     */
    public static Read newInstance(int idChapter, int idBook) {
        // Ids go through the arguments Bundle rather than fields, so they are restored when the
        // system recreates the fragment.
        Read fragment = new Read();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_CHAPTER, idChapter);
        args.putInt(ARG_ID_BOOK, idBook);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Root reference of the Firebase Realtime Database.
        mDatabase = FirebaseDatabase.getInstance().getReference();

        if (getArguments() != null) {
            // These values are replaced in onCreateView by the last book and chapter stored in
            // MyPreferences.
            idChapter = getArguments().getInt(ARG_ID_CHAPTER);
            idBook = getArguments().getInt(ARG_ID_BOOK);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_read, container, false);
        context = view.getContext();

        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        myPreference = new MyPreferences(context);

        // The chapter shown on open is the last one persisted by setContenido, not the one passed
        // to newInstance.
        idBook = myPreference.getLastBook();
        idChapter = myPreference.getLastChapter();

        llRead = view.findViewById(R.id.llRead);
        // Rendering here also assigns tvNombreLibro, which the other loaders need.
        setContenido(idBook, idChapter);

        return view;
    }

    /**
     * Renders one chapter: it clears llRead, adds one clickable TextView per verse and a trailing
     * spacer, then stores and persists the book and chapter. The header shows
     * MainActivity.bookName, so it only matches idBook if the caller updated that static first.
     */
    public void setContenido(int idBook, int idChapter) {
        readingFav = false;
        readingBible = true;
        readingLecturaDiaria = false;

        BibleDB myDBClass = new BibleDB(context);
        // Verses come from the local database in the order getVerses returns them; an empty list
        // leaves llRead empty, with no spacer.
        List<VersesDB> verses = myDBClass.getVerses(idBook, idChapter);

        // Clearing first keeps a re-render, such as after a search or a size change, from
        // appending a second copy of the chapter.
        llRead.removeAllViews();

        bookName = MainActivity.bookName;

        tvNombreLibro = view.findViewById(R.id.tvLActual);
        tvNombreLibro.setText(bookName + ", " + view.getResources().getString(R.string.chapter) + ": " + idChapter);
        // The stored size is shifted by 10 when applied: picking "14" in changeTextSize renders at
        // 24 sp.
        tvNombreLibro.setTextSize(myPreference.getTextSize() + 10);
        tvNombreLibro.setTextColor(Color.BLACK);
        tvNombreLibro.setTypeface(Typeface.DEFAULT_BOLD);

        actionBarCallBack = new ActionBarCallBack(this);

        int tot = 0;
        String textoOver;
        // tot counts verses so that the last iteration can append the spacer.
        for (final VersesDB verse : verses) {
            tot += 1;

            if (textToSeach != null && !textToSeach.isEmpty()) {
                // Highlight the searched text inside the verse
                String color = myPreference.getColor() ? "yellow" : "red";
                // The replacement wraps the search term, with its first letter raised by
                // Utils.firstUpper, in bold font tags. Html.fromHtml below turns those tags into
                // styled text.
                textoOver = Utils.replace(verse.getTexto(), textToSeach, "<b><font color=" + color + ">" + Utils.firstUpper(textToSeach) + "</font></b>");
                textoOver = verse.getVerseNo() + ". " + textoOver;
            } else
                textoOver = verse.getVerseNo() + ". " + verse.getTexto();


            final TextView tvVerses = new TextView(context);
            // Each verse gets an id offset from R.id.llRead by its number plus 300; verse 5 gets
            // R.id.llRead + 305.
            tvVerses.setId(R.id.llRead + ((verse.getVerseNo()) + 300));

            tvVerses.setFocusable(true);

            // Android N (API 24) added fromHtml with a mode flag; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvVerses.setText(Html.fromHtml(textoOver, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvVerses.setText(Html.fromHtml(textoOver));
            }
            tvVerses.setTextColor(Color.BLACK);

            tvVerses.setMovementMethod(new ScrollingMovementMethod());

            // The tag holds whether the verse is selected
            tvVerses.setTag(false);
            // Stored sizes run from 10 to 20 (see changeTextSize), so verses render between 20 and
            // 30 sp.
            tvVerses.setTextSize(myPreference.getTextSize() + 10);
            if (myPreference.getColor()) {
                tvVerses.setBackgroundColor(Color.BLACK);
                tvVerses.setTextColor(Color.WHITE);
            } else {
                tvVerses.setBackgroundColor(Color.WHITE);
                tvVerses.setTextColor(Color.BLACK);
            }

            // A click toggles the verse between selected (bold, tag true) and unselected (normal,
            // tag false). Afterward the action mode is started if any verse is selected and the
            // callback is not already showing; otherwise the current action mode is finished.
            tvVerses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean) tvVerses.getTag()) {
                        tvVerses.setTypeface(Typeface.DEFAULT);
                        tvVerses.setTag(false);

                        if (isTextSelected()) {
                            if (!actionBarCallBack.isVisible())
                                mActionMode = getActivity().startActionMode(actionBarCallBack);
                        } else {
                            mActionMode.finish();
                        }
                    } else {
                        tvVerses.setTypeface(Typeface.DEFAULT_BOLD);
                        tvVerses.setTag(true);
                        if (isTextSelected()) {
                            if (!actionBarCallBack.isVisible())
                                mActionMode = getActivity().startActionMode(actionBarCallBack);
                        } else {
                            mActionMode.finish();
                        }
                    }
                }

            });

            llRead.addView(tvVerses);
            // After the last verse a 300-pixel blank view is added. Its tag is false, so the
            // Boolean casts in the selection scans read it as unselected.
            if (tot >= verses.size()) {
                View v = new View(context);
                v.setMinimumHeight(300);
                v.setTag(false);
                llRead.addView(v);
            }

            ((ScrollView) view.findViewById(R.id.scrollMain)).fullScroll(ScrollView.FOCUS_UP);
        }
        view.refreshDrawableState();

        // Fields are updated after rendering, so getIdBook and getIdChapter report the chapter now
        // on screen.
        this.idBook = idBook;
        this.idChapter = idChapter;

        // Persisting here is what makes onCreateView reopen this chapter next time.
        myPreference.setLastBook(idBook);
        myPreference.setLastChapter(idChapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears the selection by resetting every tagged-true child to a false tag and normal
     * typeface. Children whose tag is not a Boolean, or that are not TextViews, throw inside the
     * try and are skipped.
     */
    public void unSelectAll() {
        for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
            try {
                if ((Boolean) llRead.getChildAt(i).getTag()) {
                    llRead.getChildAt(i).setTag(false);
                    ((TextView) llRead.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true at the first child whose tag is true. Every child must carry a Boolean tag,
     * because a null tag fails the unboxing cast.
     */
    private boolean isTextSelected() {
        for (int i = 0; i <= llRead.getChildCount() - 1; i++)
            if ((Boolean) llRead.getChildAt(i).getTag())
                return true;
        return false;
    }

    /**
     * Concatenates the selected verses in screen order with no separator; each text already starts
     * with its verse number. With verses 1 and 2 selected in chapter 3, the clipboard gets the
     * book name, ", Chapter: 3", a line break, "1. …2. …", a blank line, then the app name and
     * URL.
     */
    public void copy() {
        String s = "";
        for (int i = 0; i <= llRead.getChildCount() - 1; i++)
            if ((Boolean) llRead.getChildAt(i).getTag())
                s += ((TextView) llRead.getChildAt(i)).getText().toString();

        if (s != "") {

            String header = bookName + ", " + getResources().getString(R.string.chapter) + ": " + idChapter + "\n";
            String footer = s + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);

            s = header + footer;

            // Before Honeycomb (API 11) only the text-based ClipboardManager exists; later
            // versions use ClipData.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(s);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", s);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.copiadoAlCliboar), Toast.LENGTH_LONG).show();
        } else {
            // With nothing selected, a toast explains how to select instead of copying.
            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.noHaSeleccionado) + "\n" + getResources().getString(R.string.presione), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the same header, selected text and footer as copy, but sends them through an
     * ACTION_SEND chooser.
     */
    public void share() {
        String s = "";
        for (int i = 0; i <= llRead.getChildCount() - 1; i++)
            if ((Boolean) llRead.getChildAt(i).getTag())
                s += ((TextView) llRead.getChildAt(i)).getText().toString();

        if (s != "") {

            String header = bookName + ", " + getResources().getString(R.string.chapter) + ": " + idChapter + "\n";
            String footer = s + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);

            s = header + footer;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, s);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.compartirUsando)));
        } else {
            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.noHaSeleccionado) + "\n" + getResources().getString(R.string.presione), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads the selected verses, or every text child when none is selected. Entries are joined
     * with '|' and split back into an array for PlaySpeech.
     */
    public void speech() {
        String strSpeech = "";
        if (isTextSelected()) {

            for (int i = 0; i <= llRead.getChildCount() - 1; i++)
                if ((Boolean) llRead.getChildAt(i).getTag())
                    strSpeech += ((TextView) llRead.getChildAt(i)).getText().toString() + "|";
        } else {
            for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
                try {
                    strSpeech += ((TextView) llRead.getChildAt(i)).getText().toString() + "|";
                } catch (Exception ex) {
                }
            }
        }
        // String.split drops trailing empty strings, so "1. a|2. b|" becomes the two entries "1.
        // a" and "2. b". In the read-all branch, the spacer view is not a TextView, so its
        // ClassCastException is caught and it adds nothing.
        String[] strings = strSpeech.split("\\|");

        intent = new Intent(context, PlaySpeech.class);
        intent.putExtra("text", strings);
        startActivity(intent);
    }

    public void changeTextSize() {
        // The chosen value is stored as is, and every renderer adds 10, so "10" displays at 20 sp.
        final String[] items = {"10", "12", "14", "16", "18", "20"};
        //create alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.tamano));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {

                // The item index picks the label, which is parsed to an int by setTextSize.
                setTextSize(items[item]);

                // The content is reloaded in its current mode so the new size applies. If no mode
                // flag is set, nothing is redrawn.
                if (readingBible)
                    setContenido(idBook, idChapter);
                else if (readingFav)
                    setContenidoFavorito(actualFav);
                else if (readingLecturaDiaria)
                    actualizarLecturaDiaria();
            }
        });
        builder.create().show();
    }

    private void setTextSize(String textSize) {
        myPreference.setTextSize(Integer.parseInt(textSize));
    }

    public void setColorText() {
        // Flips between the dark scheme (black background) and the light scheme, then re-renders
        // as changeTextSize does.
        myPreference.setColor(!myPreference.getColor());

        if (readingBible)
            setContenido(idBook, idChapter);
        else if (readingFav)
            setContenidoFavorito(actualFav);
        else if (readingLecturaDiaria)
            actualizarLecturaDiaria();

    }


    public static void scrollDown(final boolean animated) {
    }

    /**
     * Shares the whole current content, built by mode: a favorite's body, the daily reading's
     * items, or every verse of the chapter with a header. Each version ends with the app name and
     * URL.
     */
    public void sharedAllText() {
        String strText = "";
        String strShared = "";
        if (readingFav) {
            strText = actualFav.body + "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
            strShared = strText;

        } else if (readingLecturaDiaria) {


            if (lstLectura != null && lstLectura.size() > 0) {
                // The heading uses the part of the first item's guid before " - ", the same value
                // setContenidoLecturaDiaria parses as yyyy-MM-dd.
                String tmp = context.getText(R.string.titulo_lectura_diaria) + " " + lstLectura.get(0).getGuid().split(" - ")[0] + "\n\n";
                for (ReadItem curr : lstLectura) {
                    // Items with an empty title are left out. The items included are joined with
                    // no separator between one description and the next title.
                    if (!curr.getTitle().equals(""))
                        tmp += curr.getTitle() + "\n" + curr.getDescription();
                }
                strText = tmp + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
                strShared = strText;
            }

        } else if (readingBible) {
            // Every child is read; the spacer throws ClassCastException, which is caught, so only
            // verse texts are joined.
            for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
                try {
                    strText += ((TextView) llRead.getChildAt(i)).getText().toString();
                } catch (Exception ex) {
                }
            }
            // Only the chapter text gets the book and chapter header prepended.
            String header = bookName + ", " + getResources().getString(R.string.chapter) + ": " + idChapter + "\n";
            strText = strText + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
            strShared = header + strText;
        }

        // When no mode flag is set, or the daily reading list is empty, strText stays empty and no
        // chooser opens.
        if (strText != "") {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, strShared);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.compartirUsando)));
        }
    }

    /**
     * Copies the whole current content, built in the same way as sharedAllText. s is the content
     * that is checked for emptiness; strText is what goes to the clipboard, which in chapter mode
     * also includes the header.
     */
    public void copyAll() {
        String s = "";
        String strText = "";
        if (readingFav) {

            s = actualFav.body + "\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
            strText = s;

        } else if (readingLecturaDiaria) {


            if (lstLectura != null && lstLectura.size() > 0) {
                String tmp = context.getText(R.string.titulo_lectura_diaria) + " " + lstLectura.get(0).getGuid().split(" - ")[0] + "\n\n";
                for (ReadItem curr : lstLectura) {
                    if (!curr.getTitle().equals(""))
                        tmp += curr.getTitle() + "\n" + curr.getDescription();
                }
                s = tmp + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);
                strText = s;
            }

        } else if (readingBible) {
            for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
                try {
                    s += ((TextView) llRead.getChildAt(i)).getText().toString();
                } catch (Exception ex) {
                }
            }

            String header = bookName + ", " + getResources().getString(R.string.chapter) + ": " + idChapter + "\n";
            s = s + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);

            strText = header + s;
        }

        if (s != "") {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(strText);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", strText);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.copiadoAlCliboar), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the whole current content to PlaySpeech as an array of entries: one per verse of a
     * chapter, or one per numbered segment of a favorite. In daily-reading mode strSpeech stays
     * empty, and splitting "" yields one empty entry.
     */
    public void speechAll() {
        String strSpeech = "";
        if (readingFav) {

            strSpeech = actualFav.body;
            // Each verse number followed by a dot becomes the delimiter, so "12. text" turns into
            // "| text" and is split before " text".
            strSpeech = strSpeech.replaceAll("[0-9]+[.]", "|");
        } else if (readingBible) {
            for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
                try {
                    strSpeech += ((TextView) llRead.getChildAt(i)).getText().toString() + "|";
                } catch (Exception ex) {
                }
            }
        }
        // The pipe must be escaped because split takes a regular expression.
        String[] strings = strSpeech.split("\\|");

        intent = new Intent(context, PlaySpeech.class);
        intent.putExtra("text", strings);
        startActivity(intent);

    }

    /**
     * Asks for a word to find in the chapter and re-renders it with that word highlighted.
     * Confirming with empty input clears the highlighting.
     */
    public void search() {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(R.string.action_find_in_chapter);

        // Set an EditText view to get user input
        final EditText input = new EditText(context);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                textToSeach = input.getText().toString();
                setContenido(idBook, idChapter);
            }
        });
        // A null listener means Cancel only closes the dialog.
        alert.setNegativeButton("CANCEL", null);
        alert.show();

    }

    /**
     * Sets the highlight text from outside the dialog and re-renders the current chapter.
     */
    public void setTextToSeach(String text) {
        textToSeach = text;
        setContenido(idBook, idChapter);
    }

    /**
     * Builds a favorite text from a header line plus each selected verse on its own line. The
     * header uses R.string.capitulo, not R.string.chapter. The user then chooses between creating
     * a new favorite and adding to an existing one.
     */
    public void addToFavotite() {
        String favValue = bookName + ", " + getResources().getString(R.string.capitulo) + ": " + idChapter + "\n";
        for (int i = 0; i <= llRead.getChildCount() - 1; i++) {
            if ((Boolean) llRead.getChildAt(i).getTag()) {
                favValue += ((TextView) llRead.getChildAt(i)).getText().toString() + "\n";
            }
        }

        final CharSequence[] items = {getResources().getString(R.string.nuevoFavorito),
                getResources().getString(R.string.agregarAExistente)};
        final String text = favValue;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.nuevoOExistente));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Item 0 opens RenombrarFavorito with favIndex -1 and request code 6 to create a
                // favorite; item 1 opens Favoritos to append the text to an existing one. Both
                // finish the action mode before leaving.
                switch (item) {
                    case 0: {
                        Intent intent = new Intent(context, RenombrarFavorito.class);
                        intent.putExtra("favIndex", -1);
                        intent.putExtra("favValue", text);
                        mActionMode.finish();
                        startActivityForResult(intent, 6);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(context, Favoritos.class);
                        intent.putExtra("favValue", text);
                        mActionMode.finish();
                        Read.this.startActivity(intent);
                        break;
                    }
                }
            }
        });
        builder.create().show();
    }

    public int getIdBook() {
        return idBook;
    }

    public int getIdChapter() {
        return idChapter;
    }

    /**
     * Shows one favorite as a single TextView followed by the spacer, and puts its title and
     * formatted date in the header. The body view gets no tag.
     */
    public void setContenidoFavorito(Favorito favorito) {
        llRead.removeAllViews();
        actualFav = favorito;
        readingFav = true;
        readingBible = false;
        readingLecturaDiaria = false;

        TextView favBody = new TextView(context);
        favBody.setText(favorito.body);
        favBody.setTextSize(myPreference.getTextSize() + 10);

        if (myPreference.getColor()) {
            favBody.setBackgroundColor(Color.BLACK);
            favBody.setTextColor(Color.WHITE);
        } else {
            favBody.setBackgroundColor(Color.WHITE);
            favBody.setTextColor(Color.BLACK);
        }

        // favorito.date goes through the Date constructor and is formatted with the pattern in
        // R.string.dateFormat.
        Date fecha = new Date(favorito.date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.dateFormat));

        // "\r\n" puts the title and the date on separate header lines.
        tvNombreLibro.setText(favorito.title + "\r\n" + simpleDateFormat.format(fecha));

        llRead.addView(favBody);
        View v = new View(context);
        v.setMinimumHeight(300);
        v.setTag(false);
        llRead.addView(v);
    }

    /**
     * Starts an asynchronous fetch of the daily reading for a yyyy-MM-dd date. A progress dialog
     * is shown, and the callback replaces llRead's content when the response arrives.
     */
    public void setContenidoLecturaDiaria(String date) {

        // The callback dismisses this dialog whether or not the request failed.
        dialog = ProgressDialog.show(context, getString(R.string.load), getString(R.string.wait), true);

        final WebServiceMethod webServiceMethod = new WebServiceMethod();

        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public void callback(Object response, Object msg, boolean hasError) {
                if (!hasError) {
                    String jsonResponse = (String) response;
                    // An anonymous TypeToken subclass keeps the generic element type, which Gson
                    // needs in order to build ReadItem objects rather than maps.
                    Type listType = new TypeToken<ArrayList<ReadItem>>() {
                    }.getType();
                    List<ReadItem> lstRead = new Gson().fromJson(jsonResponse, listType);

                    // Mode and content change only on success; after an error the previous content
                    // and mode stay as they were.
                    readingLecturaDiaria = true;
                    readingBible = false;
                    readingFav = false;

                    llRead.removeAllViews();
                    lstLectura = lstRead;

                    if (lstRead != null && lstRead.size() > 0) {
                        try {
                            // If the guid prefix is not a yyyy-MM-dd date, the ParseException is
                            // printed and fechaLecturaSelected keeps its previous value.
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            fechaLecturaSelected = formatter.parse(lstRead.get(0).getGuid().split(" - ")[0]);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvNombreLibro.setText(context.getText(R.string.titulo_lectura_diaria) + " " + lstRead.get(0).getGuid().split(" - ")[0]);

                        for (ReadItem curr : lstRead) {
                            TextView title = new TextView(context);
                            title.setTypeface(Typeface.DEFAULT_BOLD);

                            // A title shows only the text after " : " when present, so "A : B"
                            // shows "B". Without that separator the index fails, and the full
                            // title is kept.
                            String sTitle = curr.getTitle();
                            try {
                                sTitle = curr.getTitle().split(" : ")[1];
                            } catch (Exception ex) {
                            }
                            title.setText(sTitle);
                            title.setTag(false);
                            TextView description = new TextView(context);
                            description.setText(curr.getDescription());
                            description.setTag(false);

                            // Only descriptions get the context menu that copies or shares a
                            // single reading.
                            registerForContextMenu(description);

                            // Titles are yellow on black in the dark scheme and red on white in
                            // the light one.
                            if (myPreference.getColor()) {
                                title.setBackgroundColor(Color.BLACK);
                                description.setBackgroundColor(Color.BLACK);
                                title.setTextColor(Color.YELLOW);
                                description.setTextColor(Color.WHITE);
                            } else {
                                title.setBackgroundColor(Color.WHITE);
                                description.setBackgroundColor(Color.WHITE);
                                title.setTextColor(Color.RED);
                                description.setTextColor(Color.BLACK);
                            }
                            title.setTextSize(myPreference.getTextSize() + 10);
                            description.setTextSize(myPreference.getTextSize() + 10);

                            llRead.addView(title);
                            llRead.addView(description);
                            // Each item adds exactly three views (title, description, spacer), a
                            // layout that onCreateContextMenu relies on to map a view back to its
                            // item.
                            View v = new View(context);
                            v.setMinimumHeight(300);
                            v.setTag(false);
                            llRead.addView(v);

                        }
                    }

                }
                dialog.dismiss();
            }
        };

        try {
            // A URL that contains "version" is requested as is and the date is ignored; otherwise
            // the date is appended to it. Any exception thrown while starting the request is
            // swallowed.
            String url = getString(R.string.url_lectura);
            if (url.contains("version"))
                webServiceMethod.getLectura(url, context, responseCallBack);
            else
                webServiceMethod.getLectura(url + date, context, responseCallBack);

        } catch (Exception ex) {
        }
    }

    /**
     * Loads the reading for the day before the one shown. Calendar rolls over month and year
     * boundaries.
     */
    public void previousLecturaDiaria() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaLecturaSelected);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        fechaLecturaSelected = calendar.getTime();

        String fechaStr = new SimpleDateFormat("yyyy-MM-dd").format(fechaLecturaSelected);
        setContenidoLecturaDiaria(fechaStr);
    }

    /**
     * Loads the reading for the day after the one shown. As with previousLecturaDiaria,
     * fechaLecturaSelected must already be set.
     */
    public void nextLecturaDiaria() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaLecturaSelected);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fechaLecturaSelected = calendar.getTime();

        String fechaStr = new SimpleDateFormat("yyyy-MM-dd").format(fechaLecturaSelected);
        setContenidoLecturaDiaria(fechaStr);
    }

    /**
     * Reloads the reading for the date already shown, used after a size or color change.
     */
    private void actualizarLecturaDiaria() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(fechaLecturaSelected);
        setContenidoLecturaDiaria(today);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each reading adds a title, its description and a spacer to llRead.
        ReadItem curr = lstLectura.get(llRead.indexOfChild(v) / 3);
        // A new Lectura row is saved each time the menu opens, and the id that save returns is
        // kept for onContextItemSelected.
        idLecturaDiariaSelected = (int) new Lectura(curr.getTitle(), curr.getDescription(), curr.getGuid().split(" - ")[0]).save();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Copy and share both rebuild the text from the Lectura saved in onCreateContextMenu. If
        // no row is found, nothing happens.
        int actualId = item.getItemId();

        if (actualId == R.id.menu_contextual_copiar) {
            Lectura actual = Lectura.findById(Lectura.class, idLecturaDiariaSelected);
            String s = "";
            if (actual != null) {
                s = context.getText(R.string.titulo_lectura_diaria) + " " + actual.getFecha() + "\n" + actual.getTitulo() + "\n" + actual.getDescripcion() + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(s);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", s);
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.copiadoAlCliboar), Toast.LENGTH_LONG).show();
            }

        } else if (actualId == R.id.menu_contextual_shared) {
            Lectura actual = Lectura.findById(Lectura.class, idLecturaDiariaSelected);
            String s = "";
            if (actual != null) {
                s = context.getText(R.string.titulo_lectura_diaria) + " " + actual.getFecha() + "\n" + actual.getTitulo() + "\n" + actual.getDescripcion() + "\n\n" + getResources().getString(R.string.app_name) + "\n" + getResources().getString(R.string.appURL);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, s);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.compartirUsando)));
            }
        }
        // The superclass result is returned for every item, including the two handled here.
        return super.onContextItemSelected(item);
    }

    public boolean isReadingFav() {
        return readingFav;
    }

    public boolean isReadingBible() {
        return readingBible;
    }

    /**
     * Only the flag changes; the content on screen is not reloaded.
     */
    public void setReadingFav(boolean readingFav) {
        this.readingFav = readingFav;
    }

    public boolean isReadingLecturaDiaria() {
        return readingLecturaDiaria;
    }

}
