/*
 * Models a trunking system's full spectrum scan list as a kind tag and a mutable entry holding
 * start, stop and spacing, all in whole hertz. ControlStateUpdater.refresh adds one table row for
 * each entry.
 */
package app.radio.voice;

/**
 * A trunking system's full spectrum scan list: the frequency ranges the radio scans.
 */
public class FssList {
    public enum FssListKind {
        FSS_LIST_ENTRY
    }

    /**
     * One scanned range; all values are in hertz.
     */
    public static class FssListEntry {
        /**
         * A new entry holds 0 in all three fields until its setters are called.
         */
        private int startFreq;
        private int stopFreq;
        private int spacing;

        public int getStartFreq() {
            return startFreq;
        }

        public void setStartFreq(int startFreq) {
            this.startFreq = startFreq;
        }

        public int getStopFreq() {
            return stopFreq;
        }

        public void setStopFreq(int stopFreq) {
            this.stopFreq = stopFreq;
        }

        public int getSpacing() {
            return spacing;
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }
    }
}
