package app.draw;

/** Marks a control that can be selected, alone or as one of a group. */
public interface SelectionHandler {
}
