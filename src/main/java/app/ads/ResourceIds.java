/*
 * Holds three constant int arrays with 14, 11 and 6 entries. final fixes only each array
 * reference, so any caller can still change the elements.
 */
package app.ads;

public final class ResourceIds {
    public static final int[] resourceIdsA = {2130968610, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968956,
            2130969106, 2130969113, 2130969114, 2130969115, 2130969116, 2130969286, 2130969287};

    public static final int[] resourceIdsB = {2130968994, 2130968995, 2130969058, 2130969059, 2130969060, 2130969248, 2130969249,
            2130969250, 2130969371, 2130969372, 2130969373};

    public static final int[] resourceIdsC = {2130968815, 2130968816, 2130968817, 2130968818, 2130968934, 2130969428};
}
