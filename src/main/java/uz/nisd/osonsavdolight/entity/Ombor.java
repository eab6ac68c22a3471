/*
 * Holds one warehouse: its id, name and a note. toString returns the name, so spinners list
 * warehouses by name. The placeholder row with id 0 is what OmborQoldiqActivity treats as every
 * warehouse.
 */
package uz.nisd.osonsavdolight.entity;

public class Ombor {
    private int id;
    private String omborNomi;
    private String omborIzoh;

    public Ombor() {
    }

    public Ombor(int id, String omborNomi, String omborIzoh) {
        this.id = id;
        this.omborNomi = omborNomi;
        this.omborIzoh = omborIzoh;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOmborNomi() {
        return omborNomi;
    }

    public void setOmborNomi(String omborNomi) {
        this.omborNomi = omborNomi;
    }

    public String getOmborIzoh() {
        return omborIzoh;
    }

    public void setOmborIzoh(String omborIzoh) {
        this.omborIzoh = omborIzoh;
    }

    @Override
    public String toString() {
        return omborNomi;
    }
}
