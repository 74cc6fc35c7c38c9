/*
 * Gives all filters one colour variant, kept in a single static field that every instance reads.
 */
package gl;

import filter.GlTextureSource;

/**
 * The base of every filter: a pipeline step between the start point and the end points. The
 * colour variant that the disco shaders read from their filterType uniform is shared by all
 * filters.
 */
public class GlFilter extends GlTextureSource {
    /** The colour variant (0..14) every filter uploads as its filterType uniform. */
    public static int filterType = 0;

    /**
     * The value is written to the static field, so a call on any filter changes the variant for
     * every filter at once.
     */
    public void setFilterType(int filterType) {
        GlFilter.filterType = filterType;
    }
}
