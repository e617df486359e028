/*
 * Holds a label and a value string as a Serializable pair; only the label has a getter.
 */
package com.example.trafficlib.chart;

import java.io.Serializable;

public class TrafficEntry implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public TrafficEntry(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public TrafficEntry() {
    }
}
