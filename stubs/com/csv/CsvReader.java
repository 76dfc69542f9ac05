/*
 * Stand-in for the CSV reader library the home reads its asset tables with (com.csv, not served):
 * rows of comma-separated values from a stream in a given charset, a value in double quotes may
 * hold commas and doubled quotes. Only the members the home calls.
 */
package com.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {
    private final BufferedReader reader;
    private String nextLine;

    public CsvReader(InputStream in, Charset charset) throws IOException {
        reader = new BufferedReader(new InputStreamReader(in, charset));
        advance();
    }

    private void advance() throws IOException {
        do {
            nextLine = reader.readLine();
        } while (nextLine != null && nextLine.trim().isEmpty());
    }

    public boolean hasNext() {
        return nextLine != null;
    }

    public String[] readRow() throws IOException {
        if (nextLine == null) {
            return null;
        }
        String line = nextLine;
        advance();
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        values.add(value.toString());
        return values.toArray(new String[0]);
    }

    public void close() throws IOException {
        reader.close();
    }
}
