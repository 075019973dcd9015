// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Reads a FlatBuffers table: offset(field), its position and its buffer.
package app.metadata;

public class MetadataReader extends app.support.MetadataTable {
}
