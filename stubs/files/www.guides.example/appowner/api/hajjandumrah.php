{"success":"true","data":[
{"id":"1","title":"Ihram","SectionHeader":"Before arriving","Image":"http://www.guides.example/appowner/images/guide1.jpg","description":"<p>Bathe, put on the two plain white sheets and make the intention at the boundary.</p>"},
{"id":"2","title":"Talbiyah","SectionHeader":"Before arriving","Image":"http://www.guides.example/appowner/images/guide2.jpg","description":"<p>Say the talbiyah often on the way, aloud for men and softly for women.</p>"},
{"id":"3","title":"Tawaf","SectionHeader":"In Makkah","Image":"http://www.guides.example/appowner/images/guide3.jpg","description":"<p>Go around the Kaaba seven times, starting at the Black Stone line.</p>"},
{"id":"4","title":"Sa'i","SectionHeader":"In Makkah","Image":"http://www.guides.example/appowner/images/guide4.jpg","description":"<p>Walk seven times between Safa and Marwah, beginning at Safa.</p>"}
]}
