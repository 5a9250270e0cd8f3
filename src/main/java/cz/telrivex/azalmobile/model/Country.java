/*
 * Holds a code and a name, stored as given and publicly writable.
 */
package cz.telrivex.azalmobile.model;

public class Country {
    public String code;
    public String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
