package calvano.calendar;

// scrolls the month's scroll view so the detail panel comes into view
class ScrollToSelected implements Runnable {

	final MonthView monthView;
	
	ScrollToSelected(MonthView mv) {
		this.monthView = mv;
	}
	
	@Override
	public void run() {
		// Scrolls by the panel's bottom edge plus half the detail row, minus the screen height.
		monthView.scrollView.smoothScrollBy(
				0, 
				monthView.cellLocation[1] 
				+ monthView.detailRow.getHeight() / 2
				+ monthView.detailPanel.getHeight()
				- MainActivity.instance.screenSize.y);
		monthView.scrollView.setEnabled(false); // disable the scroll view
	}
	
}
