/*
 * Plain holder for the reply. Each field stays null unless it is set.
 */
package com.calculator.online.scientific.scanning.bean;

/**
 * 识别服务的回复：识别出的 LaTeX，或错误信息
 */
public class DetectionResult {

    public String latex;

    public String error;
}
