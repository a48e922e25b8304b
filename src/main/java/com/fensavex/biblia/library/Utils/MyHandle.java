/*
 * SAX handler that collects daily readings from a feed, keeping only items whose guid holds
 * today's or tomorrow's date. Text callbacks accumulate into allText. Each element end then
 * decides what to do with that text: guid sets the isTheBook flag and Date, title and description
 * store text in the current map, and an item end appends the map when it is flagged and starts a
 * fresh one. getLecturas returns the collected maps after parsing.
 */
package com.fensavex.biblia.library.Utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Manejador del xml de las lecturas
 *
 */
public class MyHandle extends DefaultHandler {
    /**
     * Holds only the latest characters() chunk, while allText gathers every chunk since the last
     * reset.
     */
    private String contenido;
    private String allText = "";
    private boolean isTheBook = false;
    private String fecha,nextFecha;
    private Map<String, String> lect;
    private ArrayList<Map<String, String>> lectList;

    @SuppressLint("SimpleDateFormat")
    public MyHandle(){
        /*Se agrega la fecha maniana*/
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.add(Calendar.DATE, 1);
        Date maniana = c.getTime();

        // Both dates use yyyy-MM-dd, the same ten-character form that the guid match below looks
        // for and copies into Date.
        fecha = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        nextFecha = new SimpleDateFormat("yyyy-MM-dd").format(maniana);

        lectList = new ArrayList<>();
        lect = new HashMap<>();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        contenido = new String (ch,start, length);
        allText += contenido;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("title")) {
            try {
                // A title ending in ':' is treated as a header, not a reading, and clears the
                // flag.
                if (allText.endsWith(":")) isTheBook = false;
                //Remojamos los dos primeros espacios encontrado :  Deutornomio 15:1 . Deutornomio 15:1
                allText = allText.substring(allText.indexOf(":") + 2);
            } catch (Exception ex) {
            }
            // Title is stored whether or not the item is flagged. With no colon, indexOf gives -1
            // and the substring only drops the first character.
            lect.put("Title", allText);
        }else if (localName.equals("guid")) {
            // The match checks only the last text chunk, so the date and " - " must arrive in that
            // chunk.
            if (contenido.contains(fecha + " - ") || contenido.contains(nextFecha + " - ")) {
                isTheBook = true;
                lect.put("Date", contenido.substring(0, 10));
            }else{
                isTheBook = false;
                allText = "";
            }
        }else if (localName.equals("description")) {
            if (isTheBook) lect.put("Description", allText);
        }else if (localName.contains("CDATA")) {
            lect.put("Description", contenido);
        }else if (localName.equals("item")) {
            if (isTheBook) lectList.add(lect);
            lect = new HashMap<>();
            contenido = "";allText = "";
        }else if (localName.equals("link")) {
            // Clearing here keeps link text out of the title or description that follows.
            contenido = "";allText = "";
        }
    }

    public ArrayList<Map<String, String>> getLecturas() {
        return lectList;
    }

}
