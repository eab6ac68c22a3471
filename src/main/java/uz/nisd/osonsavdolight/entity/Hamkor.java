/*
 * Holds one partner: its id, name, address and phone number. The two-argument constructor leaves
 * address and phone null, for rows that need only the name. toString returns the name, which
 * spinners display and which PulOlishOynasi's getIndex matches against.
 */
package uz.nisd.osonsavdolight.entity;

public class Hamkor {
    /**
     * Id 0 marks the pick lists' placeholder row, which the money screen refuses to save.
     */
    private int id;
    private String hamkorNomi;
    private String hamkorManzili;
    private String hamkorTelRaqami;

    public Hamkor() {
    }

    public Hamkor(int id, String hamkorNomi) {
        this.id = id;
        this.hamkorNomi = hamkorNomi;
    }

    public Hamkor(int id, String hamkorNomi, String hamkorManzili, String hamkorTelRaqami) {
        this(id, hamkorNomi);
        this.hamkorManzili = hamkorManzili;
        this.hamkorTelRaqami = hamkorTelRaqami;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHamkorNomi() {
        return hamkorNomi;
    }

    public void setHamkorNomi(String hamkorNomi) {
        this.hamkorNomi = hamkorNomi;
    }

    public String getHamkorManzili() {
        return hamkorManzili;
    }

    public void setHamkorManzili(String hamkorManzili) {
        this.hamkorManzili = hamkorManzili;
    }

    public String getHamkorTelRaqami() {
        return hamkorTelRaqami;
    }

    public void setHamkorTelRaqami(String hamkorTelRaqami) {
        this.hamkorTelRaqami = hamkorTelRaqami;
    }

    @Override
    public String toString() {
        return hamkorNomi;
    }
}
