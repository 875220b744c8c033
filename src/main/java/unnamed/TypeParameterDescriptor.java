package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

/**
 * 类型参数 相关的实体
 */
public interface TypeParameterDescriptor extends ClassifierDescriptor, TypeParameterMarker {

    /**
     * @return container for the type parameter
     * 声明这个类型参数的容器
     */
    DeclarationDescriptor getContainingDeclaration();

    /**
     * Variance of the type parameter.
     */
    Variance getVariance();

    /**
     * @return all upper bounds of the type parameter
     */
    List<KotlinType> getUpperBounds();

    /**
     * @return {@code true} if the {@code reified} modifier is present
     */
    boolean isReified();

    /**
     * 类型形参的索引，从0开始，Returns zero-based index of this type parameter in the type parameter list of the containing declaration.
     */
    int getIndex();

    /**
     * @return {@code true} if it is a captured type parameter of an outer class
     */
    boolean isCapturedFromOuterDeclaration();

    TypeParameterDescriptor getOriginal();

    /**
     * @return the type constructor of this type parameter
     */
    @Override
    TypeConstructor getTypeConstructor();
}
