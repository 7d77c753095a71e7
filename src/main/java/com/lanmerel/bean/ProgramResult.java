/*
 * XML response whose program element Simple XML binds to the ProgramBean nested in ScheduleResult.
 */
package com.lanmerel.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class ProgramResult extends BaseXmlResult {
	@Element
	private ScheduleResult.ScheduleBean.ProgramBean program;

	public ScheduleResult.ScheduleBean.ProgramBean getProgram() {
		return program;
	}

	public void setProgram(ScheduleResult.ScheduleBean.ProgramBean program) {
		this.program = program;
	}
}
