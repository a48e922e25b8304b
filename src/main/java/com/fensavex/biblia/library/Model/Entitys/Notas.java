/*
 * A Sugar ORM record for a note with an author, date, title and detail; it matches Favoritos field
 * for field, except that its date is typed java.sql.Date and has no default.
 */
package com.fensavex.biblia.library.Model.Entitys;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

import java.sql.Date;

@Table
public class Notas extends SugarRecord {

    private Long id;
    private String Auth;
    /**
     * Stays null until the four-argument constructor or setFecha sets it.
     */
    private java.sql.Date Fecha;
    private String Titulo;
    private String Detalle;

    public Notas(){}

    public Notas(String Auth, Date Fecha, String Titulo, String Detalle){
        this.Auth = Auth;
        this.Fecha = Fecha;
        this.Titulo = Titulo;
        this.Detalle = Detalle;
    }

    /**
     * Returns the id declared here, not a value held by SugarRecord.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getAuth() {
        return Auth;
    }

    public void setAuth(String auth) {
        Auth = auth;
    }

    public java.sql.Date getFecha() {
        return Fecha;
    }

    public void setFecha(java.sql.Date fecha) {
        Fecha = fecha;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getDetalle() {
        return Detalle;
    }

    public void setDetalle(String detalle) {
        Detalle = detalle;
    }
}
