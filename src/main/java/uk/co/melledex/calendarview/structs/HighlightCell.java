package uk.co.melledex.calendarview.structs;

/**
 * Cell type used to highlight the cells on the calendar with
 * sub colours, this is the fast method. The mCellType is there
 * to help manage highlighting
 * 
 */
public class HighlightCell {
	
	/**
	 * Values for mCellType, which sets how the cell joins its neighbours in a highlighted range.
	 */
	public static final int NONE   = 0;
	public static final int START  = 1;
	public static final int CENTER = 2;
	public static final int END    = 3;
	public static final int SINGLE = 4;
	public static final int BOX    = 5;
	
	public int mCellType;
	public int mBackgroundColour;
	public int mTextColour;
	public int mReference;	
	public String mLabel;
	
	/**
	 * Constructor for the Cell Highlighting
	 * @param backgroundColour - Background Colour fo the cell
	 * @param textColour       - Text Colour for the cell
	 * @param cellType         - Type of cell NONE, START, CENTER, END, SINGLE
	 */
	public HighlightCell(int backgroundColour, int textColour, int cellType) {
		// A reference of -1 is used when the cell is not matched to another cell.
		this(backgroundColour, textColour, cellType, -1);
	}
	
	/**
	 * Constructor for single cell or range cell. 
	 * This is used to match another cell up when highlighting
	 * 
	 * @param backgroundColour
	 * @param textColour
	 * @param cellType
	 * @param reference
	 */
	public HighlightCell(int backgroundColour, int textColour, int cellType, int reference) {
		mBackgroundColour = backgroundColour;
		mTextColour       = textColour;
		mCellType         = cellType;
		mReference        = reference;
	}
	
	/**
	 * Constructor for single cell or range cell with a label. 
	 * 
	 * @param backgroundColour
	 * @param textColour
	 * @param cellType
	 * @param label
	 */
	public HighlightCell(int backgroundColour, int textColour, int cellType, String label) {
		// Cells made with a label get mReference 0, not -1.
		mBackgroundColour = backgroundColour;
		mTextColour       = textColour;
		mCellType         = cellType;
		mLabel            = label;
	}
}
