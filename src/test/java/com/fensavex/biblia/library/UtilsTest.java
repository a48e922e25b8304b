/*
 * Plain JUnit tests with no Android runner. They check Utils.replace and Utils.firstUpper, the
 * text helpers used for search highlighting, and the MyHandle SAX handler. The handler is fed an
 * RSS feed whose items are dated relative to today, and it keeps only today's and tomorrow's
 * readings, in feed order, as maps with Title, Date and Description.
 */
package com.fensavex.biblia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensavex.biblia.library.Utils.MyHandle;
import com.fensavex.biblia.library.Utils.Utils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * The search highlight's text helpers and the readings feed parser.
 */
public class UtilsTest {

    @Test
    public void replaceIgnoresCaseAndDoesNotReplaceItsOwnResult() {
        // Matching ignores case, and the result is not searched again, so "<b>Luz</b>" is not
        // replaced inside itself. A null source gives an empty string.
        assertEquals("Señor y Señor", Utils.replace("Dios y DIOS", "dios", "Señor"));
        assertEquals("<b>Luz</b> y <b>Luz</b>", Utils.replace("luz y LUZ", "luz", "<b>Luz</b>"));
        assertEquals("", Utils.replace(null, "luz", "x"));
    }

    @Test
    public void firstUpperCapitalisesEachWord() {
        // Every word is capitalised and the rest lower-cased, and a double space is kept as it is.
        assertEquals("San Juan", Utils.firstUpper("SAN JUAN"));
        assertEquals("San  Juan", Utils.firstUpper("san  juan"));
    }

    /**
     * The date appears only at the start of the guid, so that is where the handler's Date value
     * comes from.
     */
    private static String item(String fecha, String titulo, String texto) {
        return "<item><title>" + titulo + "</title><link>http://localhost/x</link><guid>" + fecha
                + " - 1</guid><description>" + texto + "</description></item>";
    }

    @Test
    public void feedKeepsOnlyTodaysAndTomorrowsReadings() throws Exception {
        // The dates use the default time zone: today, tomorrow, and today plus 6 days, which falls
        // outside the kept range.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar dia = Calendar.getInstance();
        String hoy = format.format(dia.getTime());
        dia.add(Calendar.DATE, 1);
        String manana = format.format(dia.getTime());
        dia.add(Calendar.DATE, 5);
        String otro = format.format(dia.getTime());
        // The out-of-range item sits between the two kept ones, so the test checks filtering and
        // not just position.
        String feed = "<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>"
                + item(hoy, "Evangelio: Juan 1:1-5", "La Palabra")
                + item(otro, "Salmo: Salmo 23", "El pastor")
                + item(manana, "Lectura: Hechos 2:1", "Pentecostés")
                + "</channel></rss>";

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness matches the feed's declared dc namespace.
        factory.setNamespaceAware(true);
        MyHandle handle = new MyHandle();
        factory.newSAXParser().parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)), handle);

        ArrayList<Map<String, String>> lecturas = handle.getLecturas();
        assertEquals(2, lecturas.size());
        // The title keeps only the text after the category prefix and ": ".
        assertEquals("Juan 1:1-5", lecturas.get(0).get("Title"));
        assertEquals(hoy, lecturas.get(0).get("Date"));
        // Only the ending is checked, so the handler may add text before the description.
        assertTrue(lecturas.get(0).get("Description").endsWith("La Palabra"));
        assertEquals("Hechos 2:1", lecturas.get(1).get("Title"));
        assertEquals(manana, lecturas.get(1).get("Date"));
    }
}
