package galmevel.base;

/**
 * Declaration order fixes each constant's ordinal, from ORIGINAL_DEFINITION at 0.
 */
public enum BandWidth$VideoDefinition {
    ORIGINAL_DEFINITION(),
    STANDARD_DEFINITION(),
    HIGH_DEFINATION(),
    SUPER_DEFINATION();

    private BandWidth$VideoDefinition() {
    }
}
