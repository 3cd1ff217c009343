/*
 * When this wheel's selection changes, reloads the grade items for it and keeps the grade wheel's
 * position inside the new list, updating selectedGradeIndex, the wheel and gradeText together.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.view.WheelView;

import java.util.List;

class NickWheelSelectedListener extends WheelView.OnWheelViewListener {

    final EditNickActivity activity;

    NickWheelSelectedListener(EditNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int selected, String item) {
        super.onSelected(selected, item);
        List<String> gradeList = activity.loadGradeItems(selected, false);
        activity.selectedGradeIndex = activity.gradeWheel.getSeletedIndex();
        // A position past the end is clamped to the last item, e.g. position 5 with 3 grades
        // becomes 2; an empty list gives -1, which the next line raises to 0.
        if (gradeList.size() <= activity.gradeWheel.getSeletedIndex()) {
            activity.selectedGradeIndex = gradeList.size() - 1;
        }
        activity.selectedGradeIndex = activity.selectedGradeIndex >= 0 ? activity.selectedGradeIndex : 0;
        activity.gradeWheel.setSeletion(activity.selectedGradeIndex);
        activity.gradeText.setText(gradeList.get(activity.selectedGradeIndex));
    }
}
