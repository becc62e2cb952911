// Stand-in for aigestudio DatePicker (cn.aigestudio.datepicker), not served by any registry: how a
// tap on a day is handled (only SINGLE reports a picked date).
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE, MULTIPLE, NONE
}
