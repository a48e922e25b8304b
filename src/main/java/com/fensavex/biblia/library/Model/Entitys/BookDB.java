/*
 * Holds one row of the Books table as BibleDB.getBooks reads it, copying _id, Nombre,
 * CantCapitulos and Testamento in through the setters; the class is also a Sugar ORM record.
 */
package com.fensavex.biblia.library.Model.Entitys;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table
public class BookDB extends SugarRecord {

    private int Codigo;
    private String Nombre;
    private int CantCapitulos;
    private int Testamento;

    /**
     * Separate from Codigo; neither constructor nor any setter here assigns it.
     */
    private Long id;

    public BookDB(){}

    /**
     * The id parameter goes into Codigo, not into the id field.
     */
    public BookDB(int id, String Nombre, int CantCapitulos, int Testamento){
        this.Codigo = id;
        this.Nombre = Nombre;
        this.CantCapitulos = CantCapitulos;
        this.Testamento = Testamento;
    }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public int getCantCapitulos() {
        return CantCapitulos;
    }

    public void setCantCapitulos(int cantCapitulos) {
        CantCapitulos = cantCapitulos;
    }

    public int getTestamento() {
        return Testamento;
    }

    public void setTestamento(int testamento) {
        Testamento = testamento;
    }

}
