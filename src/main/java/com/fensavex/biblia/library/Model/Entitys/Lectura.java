/*
 * A Sugar ORM record for a titled reading with a description and a date kept as free text.
 */
package com.fensavex.biblia.library.Model.Entitys;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table
public class Lectura extends SugarRecord {

    private Long id;
    private String Titulo;
    private String Descripcion;
    /**
     * Stored as a String, so nothing here checks a date format.
     */
    private String Fecha;

    public Lectura(){}

    public Lectura(String Titulo, String Descripcion, String Fecha){
        this.Titulo = Titulo;
        this.Descripcion = Descripcion;
        this.Fecha = Fecha;
    }

    /**
     * Returns this class's own id field rather than any value held by SugarRecord.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }
}
