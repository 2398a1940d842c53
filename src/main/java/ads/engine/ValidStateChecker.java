package ads.engine;

public final class ValidStateChecker implements EnumValueChecker {
    public static final EnumValueChecker instance = new ValidStateChecker();

    // Only 0 and 1 map to a known storage mode.
    @Override
    public final boolean isValid(int state) {
        return (state != 0 ? state != 1 ? null : StorageSettings.StorageMode.IN_MEMORY : StorageSettings.StorageMode.UNSPECIFIED) != null;
    }
}
