// Stand-in for FML: an enum constant that FML's enum extension adds at start; the stand-in loader runs no extension.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

public class EnumProxy<T extends Enum<T>> {
    private final Class<T> enumClass;
    private final List<Object> parameters;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = List.of(parameters);
    }

    public T getValue() {
        throw new IllegalStateException("Enum extension of " + enumClass.getSimpleName() + " with " + parameters + " was not applied");
    }
}
