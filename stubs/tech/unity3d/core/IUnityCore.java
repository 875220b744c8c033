// Stand-in for the Unity core interface the Sud game SDK loads from a game package (no registry here serves it).
package tech.unity3d.core;

public interface IUnityCore {
    String getVersion();
}
