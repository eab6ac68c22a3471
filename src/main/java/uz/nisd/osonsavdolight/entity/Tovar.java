/*
 * Holds one product: its id, name, article code and unit of measure. toString returns the name, so
 * spinners and name matching see products by name.
 */
package uz.nisd.osonsavdolight.entity;

public class Tovar {
    private int id;
    private String tovarNomi;
    private String tovarArtikl;
    /**
     * This starts as an empty unit rather than null, so the three-argument constructor still
     * leaves getUlchovBirligi non-null. The four-argument constructor replaces it with whatever
     * unit it is given.
     */
    private UlchovBirligi ulchovBirligi = new UlchovBirligi();

    public Tovar() {
    }

    public Tovar(int id, String tovarNomi, String tovarArtikl) {
        this.id = id;
        this.tovarNomi = tovarNomi;
        this.tovarArtikl = tovarArtikl;
    }

    public Tovar(int id, String tovarNomi, String tovarArtikl, UlchovBirligi ulchovBirligi) {
        this(id, tovarNomi, tovarArtikl);
        this.ulchovBirligi = ulchovBirligi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTovarNomi() {
        return tovarNomi;
    }

    public void setTovarNomi(String tovarNomi) {
        this.tovarNomi = tovarNomi;
    }

    public String getTovarArtikl() {
        return tovarArtikl;
    }

    public void setTovarArtikl(String tovarArtikl) {
        this.tovarArtikl = tovarArtikl;
    }

    public UlchovBirligi getUlchovBirligi() {
        return ulchovBirligi;
    }

    public void setUlchovBirligi(UlchovBirligi ulchovBirligi) {
        this.ulchovBirligi = ulchovBirligi;
    }

    @Override
    public String toString() {
        return tovarNomi;
    }
}
