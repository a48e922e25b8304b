package com.fensavex.biblia.library.Utils;

import java.util.UUID;

public class Utils {
    /**
     * Reemplaza un texto sin distinguir mayusculas y minusculas
     * @param text Cadena de texto origen
     * @param toReplace Cadena en el texto
     * @param replacement Cadena por la que se remplazara
     * @return Texto remplazado
     */
    public static String replace(String text,String toReplace,String replacement){
        //Convetimos el stringbuilder para poder remplazar el texto
        try
        {
            // builder and buildSearch get identical edits so their indexes stay aligned. toReplace
            // must not be empty, or the loop never ends. Null input returns "".
            StringBuilder builder = new StringBuilder(text);
            //Creamos un stringbuilder en minuscula para poder buscar sin distinguir mayusculas
            StringBuilder buildSearch = new StringBuilder(text.toLowerCase());
            toReplace = toReplace.toLowerCase();

            int position = 0;
            // replace("Dios y DIOS", "dios", "Señor") gives "Señor y Señor".
            while ((position = buildSearch.indexOf(toReplace, position)) != -1)
            {
                builder.replace (position, position + toReplace.length(), replacement);
                buildSearch.replace (position, position+toReplace.length(), replacement);
                // Searching resumes after the inserted text, so a replacement containing toReplace
                // is not replaced again.
                position += replacement.length();
            }
            buildSearch.setLength(0);
            buildSearch.trimToSize();
            //Convetimos a String
            return builder.toString();
        } catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Convierte la primera letra de cada palabra a Mayuscula
     * @param text Cadena a convertir
     * @return String convertido
     */
    public static String firstUpper(String text){
        try {
            text=text.toLowerCase();
            StringBuilder output = new StringBuilder(text.length());
            // Splits on single whitespace characters. Two in a row give an empty word, which is
            // kept empty. "SAN JUAN" gives "San Juan".
            for (String s : text.split("\\s"))
                output.append(output.length() > 0 ? " " : "")
                        .append(s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1));
            return output.toString();
        } catch (Exception ex){
            return "";
        }
    }

    public static String generaKey()
    {
        return UUID.randomUUID().toString();
    }
}
