/*
 * Immutable record of one CSV row, built by KaraokeActivity from split[0] to split[4]. lirik comes
 * last so it can hold commas, and kecepatanVokal stays text and is copied unchanged into each
 * Rekaman.
 */
package com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama.data;

/** One song of the CSV asset, its fields in file order. */
public class Lagu {
    private final String band, lagu, pathMusik, kecepatanVokal, lirik;

    public Lagu(String band, String lagu, String pathMusik, String kecepatanVokal, String lirik) {
        this.band = band;
        this.lagu = lagu;
        this.pathMusik = pathMusik;
        this.kecepatanVokal = kecepatanVokal;
        this.lirik = lirik;
    }

    public String getBand() {
        return band;
    }

    public String getLagu() {
        return lagu;
    }

    public String getPathMusik() {
        return pathMusik;
    }

    public String getKecepatanVokal() {
        return kecepatanVokal;
    }

    public String getLirik() {
        return lirik;
    }
}
