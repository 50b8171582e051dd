package com.fendatro.demo.eventbus;

/**
 * The year and month chosen on the pay record date page.
 */
public class EventDoubleInt {

    private int year;
    private int moon;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
