// Stand-in for the AltBeacon library's Beacon (org.altbeacon.beacon), which no registry serves:
// the identifiers and fields of a beacon to advertise.
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the builder's values unchanged for toString to print. The ids stay as the text given,
 * unlike AltBeacon, whose Builder parses each id into an Identifier and throws on text it cannot
 * parse.
 */
public class Beacon {
    private final String id1;
    private final String id2;
    private final String id3;
    private final int manufacturer;
    private final int txPower;
    private final List<Long> dataFields;

    Beacon(Builder b) {
        id1 = b.id1;
        id2 = b.id2;
        id3 = b.id3;
        manufacturer = b.manufacturer;
        txPower = b.txPower;
        dataFields = b.dataFields;
    }

    @Override
    public String toString() {
        return "id1: " + id1 + " id2: " + id2 + " id3: " + id3 + " manufacturer: " + manufacturer
                + " txPower: " + txPower + " data: " + dataFields;
    }

    public static class Builder {
        private String id1;
        private String id2;
        private String id3;
        private int manufacturer;
        private int txPower;
        private List<Long> dataFields = new ArrayList<Long>();

        public Builder setId1(String id1) {
            this.id1 = id1;
            return this;
        }

        public Builder setId2(String id2) {
            this.id2 = id2;
            return this;
        }

        public Builder setId3(String id3) {
            this.id3 = id3;
            return this;
        }

        public Builder setManufacturer(int manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setTxPower(int txPower) {
            this.txPower = txPower;
            return this;
        }

        public Builder setDataFields(List<Long> dataFields) {
            this.dataFields = dataFields;
            return this;
        }

        public Beacon build() {
            return new Beacon(this);
        }
    }
}
