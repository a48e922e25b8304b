package com.fensavex.biblia.library.Utils;

/**
 * WebServiceMethod sets error to true only when result is the text "error:timeout".
 */
public interface ResponseCallBack {
    /**
     * Escribe la respuesta en un callback
     * @param result Respuesta del web services
     * @param param Parametros
     * @param error Error
     */
    void callback(Object result, Object param, boolean error);
}
