/*
 * Holds a writing activity's answers as a tree: the activity holds prompts, each prompt holds
 * writing material, the material holds paragraph components, and each component holds one text
 * plus teacher inputs. The from factory wraps a list of answer strings into a single prompt with
 * one paragraph per string. getAnswers flattens the tree back, prompt by prompt and then paragraph
 * by paragraph, so from(7, [a, b]).getAnswers() returns [a, b]. Every level creates its child list
 * at construction, so the lists start empty rather than null.
 */
package com.ef.efekta.baas.retrofit.model.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class WritingActivityAnswer {
    private int activityId;
    private List<Prompt> prompts = new LinkedList<>();

    /**
     * Private, so outside code obtains instances through from().
     */
    private WritingActivityAnswer() {
    }

    /**
     * Keeps answer order. An empty list gives a prompt with no paragraphs, and a null list throws
     * NullPointerException inside addTexts.
     */
    public static WritingActivityAnswer from(int aActivityId, List<String> aAnswers) {
        WritingActivityAnswer result = new WritingActivityAnswer();
        result.setActivityId(aActivityId);
        Prompt prompt = new Prompt();
        prompt.addTexts(aAnswers);
        result.addPrompt(prompt);
        return result;
    }

    public void addPrompt(Prompt aPrompt) {
        this.prompts.add(aPrompt);
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Builds a new list on each call, so changing the result leaves the prompts untouched. It is
     * empty when there are no prompts.
     */
    public List<String> getAnswers() {
        List<String> result = new LinkedList<>();
        for (Prompt prompt : prompts) {
            result.addAll(prompt.getAnswers());
        }
        return result;
    }

    public void setActivityId(int aActivityId) {
        this.activityId = aActivityId;
    }

    public static class Prompt {
        private WritingMaterial writingMaterial = new WritingMaterial();

        public void addText(String text) {
            writingMaterial.addText(text);
        }

        public void addTexts(Collection<String> texts) {
            for (String text : texts) {
                writingMaterial.addText(text);
            }
        }

        public List<String> getAnswers() {
            return writingMaterial.getAnswers();
        }

        /**
         * Returns the internal list itself, so changes made through it alter this prompt.
         */
        public List<ParagraphComponent> getParagraphes() {
            return writingMaterial.paragraphComponents;
        }

    }

    public static class WritingMaterial {
        private List<ParagraphComponent> paragraphComponents = new LinkedList<>();

        public void addText(String text) {
            paragraphComponents.add(new ParagraphComponent(text));
        }

        public List<String> getAnswers() {
            List<String> result = new LinkedList<>();
            for (ParagraphComponent paragraph : paragraphComponents) {
                result.add(paragraph.getText());
            }
            return result;
        }

    }

    public static class ParagraphComponent {
        private List<TeacherInput> teacherInputs = new ArrayList<>();
        private String text;

        public ParagraphComponent(String text) {
            this.text = text;
        }

        public List<TeacherInput> getTeacherInputs() {
            return teacherInputs;
        }

        public String getText() {
            return text;
        }

    }

    public static class TeacherInput {
        private String correction;
        private String type;

        public String getCorrection() {
            return correction;
        }

        public String getType() {
            return type;
        }
    }

}
