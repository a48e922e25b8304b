/*
 * A Sugar ORM record with an author, date, title and detail, plus two queries over every stored
 * Favoritos: a title lookup and a count.
 */
package com.fensavex.biblia.library.Model.Entitys;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

import java.util.Date;
import java.util.List;

@Table
public class Favoritos extends SugarRecord {
    private Long id;
    private String Auth;
    /**
     * Defaults to the moment of construction; the four-argument constructor and setFecha replace
     * it with a java.sql.Date, which is a subclass of java.util.Date.
     */
    private java.util.Date Fecha = new Date();
    private String Titulo;
    private String Detalle;

    public Favoritos(){}

    public Favoritos(String Auth, java.sql.Date Fecha, String Titulo, String Detalle){
        this.Auth = Auth;
        this.Fecha = Fecha;
        this.Titulo = Titulo;
        this.Detalle = Detalle;
    }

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

    public java.util.Date getFecha() {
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

    /**
     * Walks every stored Favoritos and returns true at the first one whose title equals the
     * argument; the fields of this instance play no part.
     */
    public boolean compareTitle(String title){

        for (Favoritos n : Favoritos.listAll(Favoritos.class)) {
           if(n.getTitulo().equals(title)){
               return true;
           }
        }

        return false;
    }

    /**
     * Returns 0 when listAll gives null, otherwise the size of the list.
     */
    public int getFavCount(){
        int i = 0;
        List<Favoritos> items = listAll(Favoritos.class);
        if (items != null) {
            i = items.size();
        }
        return i;
    }
}
