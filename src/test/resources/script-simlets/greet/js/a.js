function bracket(s) { return "[" + s + "]"; }
