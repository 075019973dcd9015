// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An array map.
package app.collection;

/**
 * HashMap-backed here.
 */
public class ArrayMapCompat extends java.util.HashMap {
}
