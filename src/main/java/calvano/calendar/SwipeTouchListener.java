/*
 * Each listener serves one row of the editor's event list at a fixed position and keeps its
 * gesture state on the shared EventEditorView. On ACTION_DOWN in either start zone, it rebuilds
 * the touched row as an icon strip beside owner.spacerLayout, which holds the row's content.
 * ACTION_MOVE swaps the icon to show what a release would do. ACTION_UP removes the row view and
 * then deletes the event, toggles it done, or opens the edit row, rebuilding the list through
 * owner.showEventList. ACTION_CANCEL restores the list without changing any event, and while
 * isEditing is set the input row is kept at container index 0.
 */
package calvano.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Swipe state lives on owner, not here, so every listener sharing that owner sees the same swiping,
 * swipingFromRight and lastTouchX.
 */
class SwipeTouchListener implements View.OnTouchListener {
  // Handles swipe gestures on a row of the event list: swiping right from the left edge
  // marks the event done or deletes it, swiping left from the right edge opens it for editing

  private final Context context;

  /**
   * position indexes titles and subText as well as owner.contentLayouts and owner.titleViews, so
   * all four must describe rows in the same order.
   */
  private final int position;
  private final String[] titles;
  private final String[] subText;
  private final LinearLayout container;

  final EventEditorView owner;

  SwipeTouchListener(EventEditorView viewObject, Context newContext, String[] newTitles,
      int newPosition, LinearLayout newContainer, String[] subTitles) {

    this.owner = viewObject;
    this.context = newContext;
    this.titles = newTitles;
    this.position = newPosition;
    this.container = newContainer;
    this.subText = subTitles;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Fresh buttons and an icon layout are created on every touch event, and only the ones a
    // branch attaches ever appear on screen.
    Button deleteButton = new Button(context);
    Button doneButton = new Button(context);
    Button editButton = new Button(context);

    deleteButton.setBackgroundResource(R.drawable.btn_delete_icon);
    doneButton.setBackgroundResource(R.drawable.btn_done_icon);
    editButton.setBackgroundResource(R.drawable.btn_edit);

    RelativeLayout iconView = new RelativeLayout(context);

    // top is the row's index inside container, which is what removeViewAt and showEditRow need,
    // while position stays the index into the arrays.
    int top = this.position;

    int height = owner.contentLayouts[this.position].getHeight();

    // On left-edge swipes the icon strip is as wide as the touch x, so it grows as the finger
    // moves right, and the content next to it keeps full screen width.
    FrameLayout.LayoutParams iconLayoutParam =
        new FrameLayout.LayoutParams((int) event.getX(), height);
    FrameLayout.LayoutParams childParam =
        new FrameLayout.LayoutParams((int) owner.screenWidth, height);

    // Icons are square, with sides of 0.4 of one thirteenth of the screen height; for example, a
    // height of 1300 px gives 40 px icons.
    android.widget.RelativeLayout.LayoutParams iconParam =
        new RelativeLayout.LayoutParams((int) (owner.screenHeight / 13f * 0.4),
            (int) (owner.screenHeight / 13f * 0.4));

    iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParam.setMargins(20, 0, 0, 0);

    // the input row occupies index 0 while editing
    if (owner.isEditing) {
      top = this.position + 1;
    }

    boolean result = false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // swiping stops a further ACTION_DOWN from restarting a swipe already under way; only
        // ACTION_UP and ACTION_CANCEL clear it.
        if (owner.swiping == false) {
          ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);

          owner.lastTouchX = event.getX();
          owner.lastTouchY = event.getY();

          // A touch left of quarterWidth starts a done or delete swipe, and one right of
          // eightyPercentWidth starts an edit swipe. A touch in between leaves swiping false and
          // returns false.
          if (owner.lastTouchX < owner.quarterWidth) {
            ((ViewGroup) v).removeAllViews();
            owner.spacerLayout.removeAllViews();

            iconView.setBackgroundResource(R.drawable.btn_cancel);

            // Both v and spacerLayout are emptied first so that the content view has no parent
            // when it is added again; Android refuses to add a view that already has one.
            owner.spacerLayout.addView(owner.contentLayouts[this.position]);

            ((ViewGroup) v).addView(iconView, 0, iconLayoutParam);
            ((ViewGroup) v).addView(owner.spacerLayout, 1, childParam);

            owner.swiping = true;
            // swipingFromRight false marks a left-edge swipe; ACTION_MOVE and ACTION_UP choose their branch
            // by it.
            owner.swipingFromRight = false;

            result = true;
          } else if (owner.lastTouchX > owner.eightyPercentWidth) {
            ((ViewGroup) v).removeAllViews();
            owner.spacerLayout.removeAllViews();

            iconView.setBackgroundResource(R.drawable.btn_cancel);

            owner.spacerLayout.addView(owner.contentLayouts[this.position]);

            // Both children shift left by screenWidth minus the touch x, and the icon strip gets
            // that same width. For example, a screenWidth of 1080 touched at 900 shifts them by
            // 180 px and gives the strip 180 px.
            owner.spacerLayout.setX(-(int) (owner.screenWidth - event.getX()));

            iconView.setX(-(int) (owner.screenWidth - event.getX()));

            FrameLayout.LayoutParams firstParams =
                new FrameLayout.LayoutParams((int) owner.screenWidth, height);

            FrameLayout.LayoutParams secondParams =
                new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), height);

            ((ViewGroup) v).addView(owner.spacerLayout, 0, firstParams);
            ((ViewGroup) v).addView(iconView, 1, secondParams);

            owner.swiping = true;
            owner.swipingFromRight = true;

            result = true;
          }
        }

        break;

      case MotionEvent.ACTION_MOVE:
        // swipingFromRight from ACTION_DOWN picks the branch. The lastTouchX checks repeat the
        // start-zone test, so moves after a touch that started between the zones redraw nothing.
        if (!owner.swipingFromRight) {
          if (owner.lastTouchX < owner.quarterWidth) {
            // Moving past halfWidth shows the delete icon, past thirtyPercentWidth shows the done
            // icon, and anything shorter shows cancel. ACTION_UP applies the same thresholds to
            // the release x, so the last icon shown matches the action taken.
            if (event.getX() > owner.halfWidth) {
              ((ViewGroup) v).removeAllViews();
              owner.spacerLayout.removeAllViews();

              iconView.setBackgroundResource(R.drawable.btn_delete);

              iconView.addView(deleteButton, iconParam);

              owner.spacerLayout.addView(owner.contentLayouts[this.position]);

              ((ViewGroup) v).addView(iconView, 0, iconLayoutParam);
              ((ViewGroup) v).addView(owner.spacerLayout, 1, childParam);

              result = true;
            } else if (event.getX() > owner.thirtyPercentWidth) {// Done
              ((ViewGroup) v).removeAllViews();
              owner.spacerLayout.removeAllViews();

              iconView.setBackgroundResource(R.drawable.btn_done);
              iconView.addView(doneButton, iconParam);

              owner.spacerLayout.addView(owner.contentLayouts[this.position]);

              ((ViewGroup) v).addView(iconView, 0, iconLayoutParam);
              ((ViewGroup) v).addView(owner.spacerLayout, 1, childParam);

              result = true;
            } else {// Cancel
              ((ViewGroup) v).removeAllViews();
              owner.spacerLayout.removeAllViews();

              iconView.setBackgroundResource(R.drawable.btn_cancel);

              owner.spacerLayout.addView(owner.contentLayouts[this.position]);

              ((ViewGroup) v).addView(iconView, 0, iconLayoutParam);
              ((ViewGroup) v).addView(owner.spacerLayout, 1, childParam);

              result = true;
            }
          }
        } else {
          if (owner.lastTouchX > owner.eightyPercentWidth) {
            // Moving left of seventyPercentWidth shows the edit icon, and staying right of it
            // shows the edit-cancel icon. Both keep the left-shifted layout set up on ACTION_DOWN,
            // with the strip as wide as the distance to the right edge.
            if (event.getX() < owner.seventyPercentWidth) {
              ((ViewGroup) v).removeAllViews();
              owner.spacerLayout.removeAllViews();

              // A separate parameter set is needed here because this icon sits at the right edge
              // with a right margin, unlike iconParam's left margin.
              android.widget.RelativeLayout.LayoutParams iconParam2 =
                  new RelativeLayout.LayoutParams((int) (owner.screenHeight / 13f * 0.4),
                      (int) (owner.screenHeight / 13f * 0.4));

              iconParam2.addRule(RelativeLayout.CENTER_VERTICAL);
              iconParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
              iconParam2.setMargins(0, 0, 20, 0);

              iconView.setBackgroundResource(R.drawable.btn_important);
              iconView.addView(editButton, iconParam2);

              owner.spacerLayout.addView(owner.contentLayouts[this.position]);

              owner.spacerLayout.setX(-(int) (owner.screenWidth - event.getX()));

              iconView.setX(-(int) (owner.screenWidth - event.getX()));

              FrameLayout.LayoutParams firstParams =
                  new FrameLayout.LayoutParams((int) owner.screenWidth, height);

              FrameLayout.LayoutParams secondParams =
                  new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), height);

              ((ViewGroup) v).addView(owner.spacerLayout, 0, firstParams);
              ((ViewGroup) v).addView(iconView, 1, secondParams);

              result = true;
            } else {
              ((ViewGroup) v).removeAllViews();
              owner.spacerLayout.removeAllViews();

              iconView.setBackgroundResource(R.drawable.btn_edit_cancel);

              owner.spacerLayout.addView(owner.contentLayouts[this.position]);

              owner.spacerLayout.setX(-(int) (owner.screenWidth - event.getX()));

              iconView.setX(-(int) (owner.screenWidth - event.getX()));

              FrameLayout.LayoutParams firstParams =
                  new FrameLayout.LayoutParams((int) owner.screenWidth, height);

              FrameLayout.LayoutParams secondParams =
                  new FrameLayout.LayoutParams((int) (owner.screenWidth - event.getX()), height);

              ((ViewGroup) v).addView(owner.spacerLayout, 0, firstParams);
              ((ViewGroup) v).addView(iconView, 1, secondParams);

              result = true;
            }
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        // Clearing swiping before anything else lets the next ACTION_DOWN start a new gesture,
        // even when neither start zone applies below.
        owner.swiping = false;

        owner.lastTouchDistance = event.getX();
        if (!owner.swipingFromRight) {
          if (owner.lastTouchX < owner.quarterWidth) {
            // The view at top is removed rather than at position, so the input row at index 0
            // survives while editing.
            container.removeViewAt(top);
            if (owner.lastTouchDistance > owner.halfWidth) {
              owner.deleteEvent(titles[this.position], subText[this.position]);
              owner.showEventList(context, container);
              // After a delete, the input row is restored through showInputRow at index 0, rather
              // than by re-adding inputRow as the other branches do.
              if (owner.isEditing) {
                owner.showInputRow(context, container, 0);
              }
              result = true;
            } else if (owner.lastTouchDistance > owner.thirtyPercentWidth) {
              // White title text marks the entry done and any other colour marks it not done; both
              // branches pass 0 to setEventImportant.
              if (owner.titleViews[this.position].getCurrentTextColor() == Color.WHITE) {
                owner.setEventDone(titles[this.position], subText[this.position], 1);
                owner.setEventImportant(titles[this.position], subText[this.position], 0);
              } else {
                owner.setEventDone(titles[this.position], subText[this.position], 0);
                owner.setEventImportant(titles[this.position], subText[this.position], 0);
              }

              owner.showEventList(context, container);
              if (owner.isEditing) {
                container.addView(owner.inputRow, 0);
              }
              result = true;
            } else {
              // A release short of thirtyPercentWidth only restores the list and returns false,
              // leaving the event unchanged.
              owner.showEventList(context, container);
              if (owner.isEditing) {
                container.addView(owner.inputRow, 0);
              }
              result = false;
            }
          }
        } else {
          if (owner.lastTouchX > owner.eightyPercentWidth) {
            container.removeViewAt(top);
            if (owner.lastTouchDistance < owner.seventyPercentWidth) {
              // The row's title and subtext are kept on owner; EditorActionSubmitListener passes
              // them to updateEvent on submit.
              owner.currentText = titles[this.position];
              owner.pendingText = subText[this.position];

              // The edit row is shown at top, the slot the swiped row held before its removal
              // above.
              owner.showEditRow(context, container, top);
              result = true;
            } else {
              owner.showEventList(context, container);
              if (owner.isEditing) {
                container.addView(owner.inputRow, 0);
              }
              result = false;
            }
          }
        }
        break;

      // A cancelled gesture is undone like a short release: the row is removed, the list rebuilt
      // and the input row re-added, with no event changed.
      case MotionEvent.ACTION_CANCEL:
        owner.swiping = false;
        container.removeViewAt(top);
        owner.showEventList(context, container);
        if (owner.isEditing) {
          container.addView(owner.inputRow, 0);
        }
        break;
    }
    // result stays false for touches outside both start zones, for short releases and for cancels.
    return result;
  }
}
