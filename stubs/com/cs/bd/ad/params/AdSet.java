// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The ad kinds (source, type) that a load accepts.
package com.cs.bd.ad.params;

import java.util.ArrayList;
import java.util.List;

public class AdSet {

    private final List<AdType> types;

    private AdSet(List<AdType> types) {
        this.types = types;
    }

    public static class AdType {
        public final int source;
        public final int type;

        public AdType(int source, int type) {
            this.source = source;
            this.type = type;
        }
    }

    public static class Builder {
        private final List<AdType> types = new ArrayList<>();

        public Builder add(AdType type) {
            types.add(type);
            return this;
        }

        public AdSet build() {
            return new AdSet(types);
        }
    }
}
