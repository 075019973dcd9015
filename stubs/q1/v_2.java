// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A drawable whose shape can be set.
package q1;

public interface v_2 {
	void setShapeAppearanceModel(k_2 model);
}
