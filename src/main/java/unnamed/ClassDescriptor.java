/*
 * Declares the read-only queries for a class: its member, static and inner-class scopes,
 * constructors, kind, modality, visibility, boolean flags, type parameters and sealed subclasses.
 * Several inherited methods are restated with @Override.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public interface ClassDescriptor extends ClassifierDescriptorWithTypeParameters, ClassOrPackageFragmentDescriptor {
   MemberScope getUnsubstitutedMemberScope();

   MemberScope getStaticScope();

   ClassDescriptor getCompanionObjectDescriptor();

   Collection<ConstructorDescriptor> getConstructors();

   @Override
   KotlinType getDefaultType();

   ClassKind getKind();

   @Override
   Modality getModality();

   @Override
   DescriptorVisibility getVisibility();

   boolean isInner();

   boolean isData();

   boolean isInline();

   boolean isFun();

   boolean isExpect();

   ConstructorDescriptor getUnsubstitutedPrimaryConstructor();

   ReceiverParameterDescriptor getThisAsReceiverParameter();

   MemberScope getUnsubstitutedInnerClassesScope();

   ValueClassRepresentation<KotlinType> getValueClassRepresentation();

   /**
    * Unlike getUnsubstitutedMemberScope, this takes a TypeSubstitution, so the caller chooses the
    * substitution applied to the returned scope.
    */
   MemberScope getMemberScope(TypeSubstitution typeSubstitution);

   ClassDescriptor getOriginal();

   @Override
   DeclarationDescriptor getContainingDeclaration();

   List<ReceiverParameterDescriptor> getContextReceivers();

   @Override
   List<TypeParameterDescriptor> getDeclaredTypeParameters();

   Collection<ClassDescriptor> getSealedSubclasses();
}
