/*
 * Contract for an adapter with an edit mode for selecting and deleting rows.
 */
package galmevel.ishipinsdk.download;

public interface MultipleChoiceAdapter {
	boolean isEditMode();
	void exitEditMode();
	void selectAll();
	void deleteSelected();
}
