/*
 * One schedule entry's time, title and brief, set once by the constructor and never changed, as
 * there are no setters; ProgramFragment builds these from program.json and hands the list to
 * ProgramAdapter.
 */
package cn.symeto.fun.program.bean;

/**
 * 节目: one row of the schedule.
 */
public class ProgramBean {
	private String time;
	private String title;
	private String brief;

	public ProgramBean(String time, String title, String brief) {
		this.time = time;
		this.title = title;
		this.brief = brief;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}
}
