/*
 * Holds one solution as a map from variable name to value text, filled from a Symja rule list such
 * as "{x->1,y->-2}". Solutions whose values contain an imaginary unit sort after real ones.
 */
package com.calculator.online.scientific.model.symja.solution;

import java.util.HashMap;
import java.util.Map;

public class Solution implements Comparable {

    public Map<String, String> variables = new HashMap<>();

    public boolean isEmpty() {
        return variables.isEmpty();
    }

    public void parseRules(String solutionOfXAndY) {

        // All braces are stripped, the text is split on ',' and each piece on "->". A piece
        // without exactly one "->" is skipped, and "{x->1,y->-2}" gives x=1 and y=-2. Keys and
        // values are not trimmed, a repeated variable keeps its last value, and repeated calls add
        // to the same map.
        if (solutionOfXAndY != null && !solutionOfXAndY.isEmpty()) {
            solutionOfXAndY = solutionOfXAndY.replace("{", "");
            solutionOfXAndY = solutionOfXAndY.replace("}", "");

            String[] firstPass = solutionOfXAndY.split(",");
            for (String s : firstPass) {
                String[] secondPass = s.split("->");
                if (secondPass != null && secondPass.length == 2) {
                    variables.put(secondPass[0], secondPass[1]);
                }
            }
        }
    }

    @Override
    public String toString() {

        // Prints each pair to standard output. The returned string is Object's default, not the
        // values.
        for (String var : variables.keySet()) {
            System.out.println(var + " = " + variables.get(var));
        }
        return super.toString();
    }

    /**
     * Returns the same map the public field holds, so changes made through it change this
     * Solution.
     */
    public Map getVariables() {
        return this.variables;
    }

    @Override
    public int compareTo(Object o) {

        if (o instanceof Solution) {

            Solution s = (Solution) o;

            // Real before imaginary: sorting [{x->I}, {x->2}] gives [{x->2}, {x->I}]. Two
            // solutions of the same kind, or a non-Solution argument, compare as 0.
            if (hasImaginary()) {
                return s.hasImaginary() ? 0 : 1;
            }

            if (s.hasImaginary()) {
                return -1;
            }
        }

        return 0;
    }

    public boolean hasImaginary() {

        for (String var : variables.keySet()) {

            String value = variables.get(var);

            // the imaginary unit stands alone ("I", "2*I", "-I"); names such as Pi do not count
            if (value.matches(".*\\b[Ii]\\b.*")) {
                return true;
            }
        }

        return false;
    }
}
